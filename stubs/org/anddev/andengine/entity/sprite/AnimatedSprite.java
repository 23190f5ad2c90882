/* Stand-in for the AndEngine GLES1 engine: a tiled sprite that steps through its tiles over time. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class AnimatedSprite extends TiledSprite {
	private boolean mAnimationRunning;
	private long mFrameDuration;
	private float mSecondsAnimated;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pTiledTextureRegion, pRectangleVertexBuffer);
	}

	/**
	 * Shows every tile in turn, each for pFrameDurationEach milliseconds, over and over, starting
	 * with the first tile.
	 */
	public AnimatedSprite animate(final long pFrameDurationEach) {
		this.mFrameDuration = pFrameDurationEach;
		this.mSecondsAnimated = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(0);
		return this;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(this.mAnimationRunning && this.mFrameDuration > 0) {
			this.mSecondsAnimated += pSecondsElapsed;
			final long frame = (long)(this.mSecondsAnimated * 1000 / this.mFrameDuration);
			this.setCurrentTileIndex((int)(frame % this.getTextureRegion().getTileCount()));
		}
	}
}
