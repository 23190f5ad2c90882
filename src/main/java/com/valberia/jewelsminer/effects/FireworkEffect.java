/*
 * Large burst of white stars thrown out from one point in every direction, with speed set by
 * radius.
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

public class FireworkEffect extends BaseParticleEffect implements ResConst {
	private static final float ANIMATION_TIME_SPARK = 0.5f;

	public FireworkEffect(float x, float y, float radius) {
		super(
				new PointParticleEmitter(x, y),
				100,
				100,
				100,
				TexLib.instance.getTextureRegin(TEX_SPARK_STAR_WHITE));
		// Each axis takes a velocity in [-5r, 5r]; a radius of 20 gives speeds of up to 100 units
		// per second on each axis.
		float velocity = radius * 5;
		addParticleInitializer(new VelocityInitializer(-velocity, velocity,
				-velocity, velocity));
		addParticleInitializer(new RotationInitializer(0, 360));
		// Stars grow from 0 to full size in 0.25 s, shrink to half size by 0.5 s, and then expire.
		addParticleModifier(new ScaleModifier(0, 1.0f, 0, ANIMATION_TIME_SPARK / 2));
		addParticleModifier(new ScaleModifier(1.0f, 0.50f, ANIMATION_TIME_SPARK / 2,
				ANIMATION_TIME_SPARK));
		addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}
}
