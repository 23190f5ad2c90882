/*
 * Base for animated overlays on a jewel; each overlay is alpha-blended and starts centred on the
 * jewel.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.utils.ResConst;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class BaseItemEffect extends AnimatedSprite implements ResConst {
	protected Jewel mJewel;

	public BaseItemEffect(TiledTextureRegion pTiledTextureRegion,
			RectangleVertexBuffer pRectangleVertexBuffer, Jewel jewel) {
		super(0, 0, pTiledTextureRegion, pRectangleVertexBuffer);
		mJewel = jewel;
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Uses only the jewel's width and height, not its position, so it centres in the jewel's
		// local space. A 48 jewel and a 32 effect give (8, 8). Subclasses may move it afterwards.
		setPosition((mJewel.getWidth() - getWidth()) / 2,
				(mJewel.getHeight() - getHeight()) / 2);
	}
}
