package com.valberia.appext.ui;

import com.valberia.appext.activity.BaseGameApp;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class  ScaledSprite extends Sprite {

	/**
	 * Every constructor scales about the top-left corner (0,0) by the global scale factor and uses
	 * standard alpha blending, source alpha against one minus source alpha.
	 */
	public ScaledSprite(float x, float y, TextureRegion tex) {
		
		super(x, y, tex);
		setScaleCenter( 0f,
		0f);
		// sScaleFactor is read once, so a sprite created before the game sets it keeps scale 1.
		setScale(BaseGameApp.sScaleFactor);
		setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		 
	}
	public ScaledSprite(float x, float y, TextureRegion tex,RectangleVertexBuffer vertexBuffer) {
		super( x,  y,  tex, vertexBuffer);
		setScaleCenter( 0f,
	             0f);
		// Same setup as the other constructor.
		setScale(BaseGameApp.sScaleFactor);
		setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		 
	}

}
