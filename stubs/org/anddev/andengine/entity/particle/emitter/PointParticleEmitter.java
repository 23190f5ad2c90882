/* Stand-in for the AndEngine GLES1 engine: particles appear at one point. */
package org.anddev.andengine.entity.particle.emitter;

public class PointParticleEmitter implements IParticleEmitter {
	/**
	 * The point is ignored here. The real emitter places new particles at it.
	 */
	public PointParticleEmitter(final float pX, final float pY) {
	}
}
