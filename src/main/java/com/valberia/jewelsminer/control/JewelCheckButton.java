package com.valberia.jewelsminer.control;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.effects.JewelButtonSelectedEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Two-state button: the status is the tile shown (for the sound button 0 on, 1 off). Scaled by the
 * global scale factor about its top-left corner, like the other menu sprites. A touch down plays
 * the button sound, bursts a sparkle in the colour type and runs the click action, which sets the
 * new status itself.
 */
public class JewelCheckButton extends TiledSprite {
	private static final float ANIMATION_TIME_SELECTED = 0.5f;

	private final Runnable mOnClick;
	private final BaseParticleEffect mSelectedSparks;
	private float mSelectedTimeLeft = 0;
	private int mButtonStatus;

	public JewelCheckButton(float x, float y, TiledTextureRegion tiledTextureRegion, int status, int colorType,
			Runnable onClick) {
		// The vertex buffer is one tile in size, not the whole tiled region.
		super(x, y, tiledTextureRegion, TexLib.instance.getVertexBuffer(tiledTextureRegion.getTileWidth(),
				tiledTextureRegion.getTileHeight()));
		mOnClick = onClick;

		// Alpha blending keeps the tile's transparent edges see-through.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Scaling about the top-left corner keeps x and y where they were given. A factor of 1.5
		// makes a 100 wide tile 150 wide, growing right and down.
		setScaleCenter(0, 0);
		setScale(GameApp.sScaleFactor);

		// The status must be a valid tile index in the region.
		setButtonStatus(status);

		// The sparks live in the button's own unscaled space and are centred on it, less half a
		// spark, since a particle is placed by its top-left corner.
		final TextureRegion spark = TexLib.instance.getTextureRegin(colorType + ResConst.TEX_SPARK_STAR_BLUE);
		mSelectedSparks = new JewelButtonSelectedEffect((getWidth() - spark.getWidth()) / 2,
				(getHeight() - spark.getHeight()) / 2, getWidth(), getHeight(), colorType);
	}

	public final int getButtonStatus() {
		return mButtonStatus;
	}

	public final void setButtonStatus(int status) {
		mButtonStatus = status;
		// The status and the tile shown always change together here.
		setCurrentTileIndex(status);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Acts only on ACTION_DOWN; other actions on the button are still reported as handled.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			ResLib.instance.playSound(ResConst.SOUND_BUTTON_PRESSED);

			mSelectedSparks.reset();
			mSelectedTimeLeft = ANIMATION_TIME_SELECTED;

			// The status is unchanged at this point. The action must call setButtonStatus, e.g.
			// from 0 to 1.
			mOnClick.run();
		}
		// Returning true for every action keeps the touch from reaching areas below.
		return true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (mSelectedTimeLeft > 0) {
			mSelectedTimeLeft -= pSecondsElapsed;
			mSelectedSparks.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);

		// The matrix is pushed only while the burst is live, so an idle button costs only its own
		// sprite.
		if (mSelectedTimeLeft > 0) {
			// Drawn in this sprite's transformed space, so the sparks follow its position and scale.
			pGL.glPushMatrix();
			onApplyTransformations(pGL);

			mSelectedSparks.onDraw(pGL, pCamera);

			pGL.glPopMatrix();
		}
	}
}
