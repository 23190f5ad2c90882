/* Stand-in for the AndEngine GLES1 engine: changes a particle's rotation between two points of its life. */
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * From pFromTime to pToTime seconds into the particle's life the rotation goes from pFromRotation to
 * pToRotation.
 */
public class RotationModifier implements IParticleModifier {
	private final float mFromRotation;
	private final float mToRotation;
	private final float mFromTime;
	private final float mToTime;

	public RotationModifier(final float pFromRotation, final float pToRotation, final float pFromTime, final float pToTime) {
		this.mFromRotation = pFromRotation;
		this.mToRotation = pToRotation;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		if(this.mFromTime <= 0) {
			this.onSetValue(pParticle, this.mFromRotation);
		}
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		if(lifeTime >= this.mFromTime && lifeTime <= this.mToTime) {
			final float span = this.mToTime - this.mFromTime;
			final float percentageDone = (span > 0) ? (lifeTime - this.mFromTime) / span : 1;
			this.onSetValue(pParticle, this.mFromRotation + (this.mToRotation - this.mFromRotation) * percentageDone);
		}
	}

	private void onSetValue(final Particle pParticle, final float pValue) {
		pParticle.setRotation(pValue);
	}
}
