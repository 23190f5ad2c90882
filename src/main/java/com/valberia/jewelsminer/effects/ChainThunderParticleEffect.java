/*
 * Ring of white stars placed on a circle, used under the chain-thunder sprite. With no velocity
 * initializer, the stars stay where they appear.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class ChainThunderParticleEffect extends BaseParticleEffect implements
		ResConst {
	private static final float ANIMATION_TIME_SPARK = 0.5f;

	public ChainThunderParticleEffect(float x, float y, float radius) {
		super(
				new CircleParticleEmitter(x, y, radius),
				10,
				10,
				5,
				TexLib.instance.getTextureRegin(TEX_SPARK_STAR_WHITE));

		// Each star grows from 0.3 to 0.8 between 0 and 0.375 s and shrinks from 0.8 to 0 between
		// 0.125 and 0.5 s. It turns half a circle over its life and expires at 0.5 s.
		addParticleModifier(new ScaleModifier(0.3f, 0.8f, 0, ANIMATION_TIME_SPARK * 0.75f));
		addParticleModifier(new ScaleModifier(0.8f, 0, ANIMATION_TIME_SPARK * 0.25f,
				ANIMATION_TIME_SPARK));
		addParticleModifier(new RotationModifier(0, 180, 0, ANIMATION_TIME_SPARK));
		addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}
}
