/* Stand-in for the AndEngine GLES1 engine: changes a particle during its life. */
package org.anddev.andengine.entity.particle.modifier;

/**
 * Declares no onUpdateParticle here, unlike the real interface, so modifiers act only on new
 * particles.
 */
public interface IParticleModifier extends IParticleInitializer {
}
