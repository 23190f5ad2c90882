/* Stand-in for the AndEngine GLES1 engine: where new particles appear. */
package org.anddev.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}
