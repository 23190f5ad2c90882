/* Stand-in for the AndEngine GLES1 engine: changes a particle's scale between two points of its life. */
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * From pFromTime to pToTime seconds into the particle's life the scale goes from pFromScale to
 * pToScale.
 */
public class ScaleModifier implements IParticleModifier {
	private final float mFromScale;
	private final float mToScale;
	private final float mFromTime;
	private final float mToTime;

	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		if(this.mFromTime <= 0) {
			this.onSetValue(pParticle, this.mFromScale);
		}
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		if(lifeTime >= this.mFromTime && lifeTime <= this.mToTime) {
			final float span = this.mToTime - this.mFromTime;
			final float percentageDone = (span > 0) ? (lifeTime - this.mFromTime) / span : 1;
			this.onSetValue(pParticle, this.mFromScale + (this.mToScale - this.mFromScale) * percentageDone);
		}
	}

	private void onSetValue(final Particle pParticle, final float pValue) {
		pParticle.setScale(pValue);
	}
}
