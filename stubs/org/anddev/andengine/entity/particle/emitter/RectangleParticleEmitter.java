/* Stand-in for the AndEngine GLES1 engine: particles appear inside a rectangle given by its centre and size. */
package org.anddev.andengine.entity.particle.emitter;

public class RectangleParticleEmitter implements IParticleEmitter {
	/**
	 * All four values are ignored here. The real emitter places new particles within that
	 * rectangle.
	 */
	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
	}
}
