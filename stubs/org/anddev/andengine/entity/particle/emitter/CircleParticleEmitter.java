/* Stand-in for the AndEngine GLES1 engine: particles appear inside a circle. */
package org.anddev.andengine.entity.particle.emitter;

public class CircleParticleEmitter implements IParticleEmitter {
	/**
	 * Centre and radius are ignored here. The real emitter places new particles within that
	 * circle.
	 */
	public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
	}
}
