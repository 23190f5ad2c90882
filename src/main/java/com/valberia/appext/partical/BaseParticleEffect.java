package com.valberia.appext.partical;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Base of the game's particle effects; the subclasses add their initializers and modifiers.
 */
public class BaseParticleEffect extends ParticleSystem {

	public BaseParticleEffect(IParticleEmitter pParticleEmitter, float pMinRate, float pMaxRate,
			int pMaxParticles, TextureRegion pTextureRegion) {
		// Adds nothing to ParticleSystem; the rates, the particle cap and the region are passed on
		// unchanged.
		super(pParticleEmitter, pMinRate, pMaxRate, pMaxParticles, pTextureRegion);
	}
}
