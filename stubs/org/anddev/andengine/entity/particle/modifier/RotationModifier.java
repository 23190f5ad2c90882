/* Stand-in for the AndEngine GLES1 engine: changes a particle's rotation between two points of its life. */
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * A new particle gets pFromRotation when pFromTime is 0 or less; nothing changes it later in its
 * life.
 */
public class RotationModifier implements IParticleModifier {
	private final float mFromRotation;
	private final float mFromTime;

	/**
	 * pToRotation and pToTime are ignored here. The real modifier carries the rotation to
	 * pToRotation by pToTime.
	 */
	public RotationModifier(final float pFromRotation, final float pToRotation, final float pFromTime, final float pToTime) {
		this.mFromRotation = pFromRotation;
		this.mFromTime = pFromTime;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		if(this.mFromTime <= 0) {
			this.onSetValue(pParticle, this.mFromRotation);
		}
	}

	private void onSetValue(final Particle pParticle, final float pValue) {
		pParticle.setRotation(pValue);
	}
}
