/* Stand-in for the AndEngine GLES1 engine: changes a particle's scale between two points of its life. */
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/**
 * A new particle gets pFromScale when pFromTime is 0 or less; nothing changes it later in its
 * life.
 */
public class ScaleModifier implements IParticleModifier {
	private final float mFromScale;
	private final float mFromTime;

	/**
	 * pToScale and pToTime are ignored here. The real modifier carries the scale to pToScale by
	 * pToTime.
	 */
	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
		this.mFromScale = pFromScale;
		this.mFromTime = pFromTime;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		if(this.mFromTime <= 0) {
			this.onSetValue(pParticle, this.mFromScale);
		}
	}

	private void onSetValue(final Particle pParticle, final float pValue) {
		pParticle.setScale(pValue);
	}
}
