/*
 * Dense, short-lived stars over a rectangle, coloured by colorType, taking the same arguments as
 * JewelButtonEffect.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class JewelButtonSelectedEffect extends BaseParticleEffect implements
		ResConst {
	private static final float ANIMATION_TIME_SPARK = 0.5f;
	private static final float PARTICLE_COUNT_PER_UNIT = 0.018f;

	public JewelButtonSelectedEffect(float x, float y, float width,
			float height, int colorType) {
		// Amounts are 0.018 per square unit, with the int argument half that and truncated: 200 by
		// 100 gives 360, 360 and 180. Small areas can truncate the int to 0; 10 by 10 gives 1.8,
		// 1.8 and 0.
		super(new RectangleParticleEmitter(x, y, width, height),
				width * height * PARTICLE_COUNT_PER_UNIT, width * height
						* PARTICLE_COUNT_PER_UNIT,
				(int) (width * height * PARTICLE_COUNT_PER_UNIT * 0.5f),
				TexLib.instance.getTextureRegin(colorType + TEX_SPARK_STAR_BLUE));

		// Stars grow from 0.5 to 1.0 up to 0.375 s and shrink to 0 from 0.125 s. They turn half a
		// circle and expire at 0.5 s.
		addParticleModifier(new ScaleModifier(0.5f, 1.0f, 0.0f,
				ANIMATION_TIME_SPARK * 0.75f));
		addParticleModifier(new ScaleModifier(1.0f, 0.0f,
				ANIMATION_TIME_SPARK * 0.25f, ANIMATION_TIME_SPARK));
		addParticleModifier(new RotationModifier(0.0f, 180.0f, 0,
				ANIMATION_TIME_SPARK));
		addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}
}
