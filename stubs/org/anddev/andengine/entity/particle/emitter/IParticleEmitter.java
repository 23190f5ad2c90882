/* Stand-in for the AndEngine GLES1 engine: where new particles appear. */
package org.anddev.andengine.entity.particle.emitter;

public interface IParticleEmitter {
	/** Writes a spawn position, x and y, into pOffset. */
	public void getPositionOffset(final float[] pOffset);
}
