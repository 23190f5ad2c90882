/* Stand-in for the AndEngine GLES1 engine: counts frames and reports the frame rate now and then. */
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.util.Debug;

/**
 * Calls onLogFPS() each time pAverageDuration seconds of updates have gone by.
 */
public class FPSLogger implements IUpdateHandler {
	protected final float mAverageDuration;
	protected float mSecondsElapsed;
	protected int mFrames;

	public FPSLogger(final float pAverageDuration) {
		this.mAverageDuration = pAverageDuration;
	}

	public float getFPS() {
		return this.mFrames / this.mSecondsElapsed;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mFrames++;
		this.mSecondsElapsed += pSecondsElapsed;
		if(this.mSecondsElapsed >= this.mAverageDuration) {
			this.onLogFPS();
			this.reset();
		}
	}

	@Override
	public void reset() {
		this.mFrames = 0;
		this.mSecondsElapsed = 0;
	}

	protected void onLogFPS() {
		Debug.d("FPS: " + this.getFPS());
	}
}
