/* Stand-in for the AndEngine GLES1 engine: particles appear inside a circle. */
package org.anddev.andengine.entity.particle.emitter;

import org.anddev.andengine.util.MathUtils;

public class CircleParticleEmitter implements IParticleEmitter {
	private final float mCenterX;
	private final float mCenterY;
	private final float mRadius;

	public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
		this.mRadius = pRadius;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		final double angle = MathUtils.random(0, (float)(2 * Math.PI));
		final float distance = this.mRadius * MathUtils.RANDOM.nextFloat();
		pOffset[0] = this.mCenterX + (float)Math.cos(angle) * distance;
		pOffset[1] = this.mCenterY + (float)Math.sin(angle) * distance;
	}
}
