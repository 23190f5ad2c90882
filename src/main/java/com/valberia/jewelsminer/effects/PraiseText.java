package com.valberia.jewelsminer.effects;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A praise or chain-bonus picture shown over the board. One instance is kept per picture and
 * shown again with init.
 */
public class PraiseText extends Sprite {

	public PraiseText(float x, float y, TextureRegion textureRegion) {
		super(x, y, textureRegion);
		// Alpha blending lets a fade through setAlpha show. init puts alpha back to 1.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Makes it ready to show again: the modifiers of an earlier showing are dropped, so their
	 * listeners never run, and it is placed, scaled and fully opaque.
	 */
	public final void init(float x, float y, float scale) {
		clearShapeModifiers();
		setPosition(x, y);
		setScale(scale);
		setAlpha(1.0f);
	}
}
