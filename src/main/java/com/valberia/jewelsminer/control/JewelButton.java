package com.valberia.jewelsminer.control;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.jewelsminer.effects.JewelButtonEffect;
import com.valberia.jewelsminer.effects.JewelButtonSelectedEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Menu button that sparkles in its colour (the spark star texture 230 + colour type). A touch
 * down plays the button sound, bursts the denser sparkle and runs the click action.
 */
public class JewelButton extends ScaledSprite {
	/**
	 * How long the press burst is advanced and drawn after a touch down.
	 */
	private static final float ANIMATION_TIME_SELECTED = 0.5f;

	private final Runnable mOnClick;
	private final boolean mIsSparkling;
	private final BaseParticleEffect mSparks;
	private final BaseParticleEffect mSelectedSparks;
	private float mSelectedTimeLeft = 0;

	public JewelButton(float x, float y, TextureRegion textureRegion, int colorType, Runnable onClick) {
		this(x, y, textureRegion, colorType, true, onClick);
	}

	/**
	 * @param isSparkling false turns the idle sparkle off; the press burst stays.
	 */
	public JewelButton(float x, float y, TextureRegion textureRegion, int colorType, boolean isSparkling,
			Runnable onClick) {
		super(x, y, textureRegion);
		mOnClick = onClick;
		mIsSparkling = isSparkling;

		// The sparks live in the button's own unscaled space and are centred on it, less half a
		// spark, since a particle is placed by its top-left corner.
		final TextureRegion spark = TexLib.instance.getTextureRegin(colorType + ResConst.TEX_SPARK_STAR_BLUE);
		final float centerX = (getWidth() - spark.getWidth()) / 2;
		final float centerY = (getHeight() - spark.getHeight()) / 2;
		// Both effects are sized to the button's unscaled area.
		mSparks = new JewelButtonEffect(centerX, centerY, getWidth(), getHeight(), colorType);
		mSelectedSparks = new JewelButtonSelectedEffect(centerX, centerY, getWidth(), getHeight(), colorType);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Acts only on ACTION_DOWN; other actions on the button are still reported as handled.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			ResLib.instance.playSound(ResConst.SOUND_BUTTON_PRESSED);

			// A second press within the burst restarts it from the beginning.
			mSelectedSparks.reset();
			mSelectedTimeLeft = ANIMATION_TIME_SELECTED;

			mOnClick.run();
		}
		// Returning true for every action keeps the touch from reaching areas below.
		return true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// super runs first, so the sprite's modifiers move it before the sparks advance.
		super.onManagedUpdate(pSecondsElapsed);

		if (mIsSparkling) {
			mSparks.onUpdate(pSecondsElapsed);
		}
		// The time left can end a little below zero, which also stops the burst. At 0.016 s frames
		// it lasts about 32 frames.
		if (mSelectedTimeLeft > 0) {
			mSelectedTimeLeft -= pSecondsElapsed;
			mSelectedSparks.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		// The sparks are drawn after the sprite, so they appear on top of it.
		super.onManagedDraw(pGL, pCamera);

		// Drawn in this sprite's transformed space, so the sparks follow its position and scale.
		pGL.glPushMatrix();
		onApplyTransformations(pGL);

		if (mIsSparkling) {
			mSparks.onDraw(pGL, pCamera);
		}
		if (mSelectedTimeLeft > 0) {
			mSelectedSparks.onDraw(pGL, pCamera);
		}

		// Restores the matrix so siblings drawn later are not offset.
		pGL.glPopMatrix();
	}
}
