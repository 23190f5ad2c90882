/* Stand-in for the AndEngine GLES1 engine: a plain colour background. */
package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

public class ColorBackground implements IBackground {
	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public ColorBackground(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue, pAlpha);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	/**
	 * Always clears to its colour; AndEngine's ColorBackground can be switched off with
	 * setColorEnabled, which this stub lacks.
	 */
	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		pGL.glClearColor(this.mRed, this.mGreen, this.mBlue, this.mAlpha);
		pGL.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
