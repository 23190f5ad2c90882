package com.valberia.appext.util;

import org.anddev.andengine.entity.particle.Particle;
import org.anddev.andengine.entity.particle.modifier.IParticleInitializer;

/**
 * Gives each new particle the velocity that takes it from its spawn point to the target in the
 * given number of seconds.
 */
public class MoveTargetInitializer implements IParticleInitializer {

	private final float mTargetX;
	private final float mTargetY;
	private final float mSeconds;

	public MoveTargetInitializer(float targetX, float targetY, float seconds) {
		mTargetX = targetX;
		mTargetY = targetY;
		mSeconds = seconds;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
		// Velocity is distance over time, e.g. from x 100 to a target x of 400 in 2 s gives 150
		// per second. Seconds must be above zero.
		pParticle.setVelocity((mTargetX - pParticle.getX()) / mSeconds,
				(mTargetY - pParticle.getY()) / mSeconds);
	}
}
