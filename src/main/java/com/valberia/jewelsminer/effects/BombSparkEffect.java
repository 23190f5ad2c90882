/*
 * Short-lived burst of white stars from a single point, used as the bomb's sparks.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;

public class BombSparkEffect extends BaseParticleEffect implements ResConst {
	private static final float ANIMATION_TIME_SPARK = 0.5f;

	public BombSparkEffect(float x, float y, float radius) {
		super(
				new PointParticleEmitter(x, y),
				30,
				30,
				30,
				TexLib.instance.getTextureRegin(TEX_SPARK_STAR_WHITE));
		float velocity = radius;
		// Each axis takes a velocity in [-r/2, r], so sparks lean right and down. A radius of 30
		// gives x and y in [-15, 30].
		addParticleInitializer(new VelocityInitializer(-velocity / 2, velocity,
				-velocity / 2, velocity));
		addParticleInitializer(new RotationInitializer(0, 360));
		// Each spark grows from 0 to 0.3 over the first 0.25 s, shrinks to 0.1 by 0.5 s, and then
		// expires.
		addParticleModifier(new ScaleModifier(0, 0.3f, 0, ANIMATION_TIME_SPARK / 2));
		addParticleModifier(new ScaleModifier(0.3f, 0.10f, ANIMATION_TIME_SPARK / 2,
				ANIMATION_TIME_SPARK));
		addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}
}
