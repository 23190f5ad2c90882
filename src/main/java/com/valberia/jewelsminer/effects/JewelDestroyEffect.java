/*
 * Burst of coloured stars placed on a circle, with the colour chosen by colorType; the stars do
 * not move.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class JewelDestroyEffect extends BaseParticleEffect implements ResConst {
	private static final float ANIMATION_TIME_SPARK = 0.5f;

	public JewelDestroyEffect(float x, float y, float radius, int colorType) {
		// colorType is added to TEX_SPARK_STAR_BLUE to select the star texture. The counts stay at
		// 80, 80 and 40 whatever the radius.
		super(
				new CircleParticleEmitter(x, y, radius),
				80,
				80,
				40, TexLib.instance
						.getTextureRegin(colorType + TEX_SPARK_STAR_BLUE));

		// Stars grow from 0.5 to 1.0 up to 0.375 s and shrink to 0 from 0.125 s. They turn half a
		// circle and expire at 0.5 s.
		addParticleModifier(new ScaleModifier(0.5f, 1.0f, 0.0f, 0.375f));
		addParticleModifier(new ScaleModifier(1.0f, 0.0f, 0.125f, ANIMATION_TIME_SPARK));
		addParticleModifier(new RotationModifier(0.0f, 180.0f, 0, ANIMATION_TIME_SPARK));
		addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}
}
