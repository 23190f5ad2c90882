/*
 * Slow, long-lived stars scattered over a rectangle, with the colour chosen by colorType.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class JewelButtonEffect extends BaseParticleEffect implements ResConst {
	private static final float ANIMATION_TIME_SPARK = 1.0f;
	private static final float PARTICLE_COUNT_PER_UNIT = 0.0005f;

	public JewelButtonEffect(float x, float y, float width, float height, int colorType) {
		// Amounts scale with area at 0.0005 per square unit, and the int argument is twice that,
		// truncated. A 200 by 100 rectangle gives 10, 10 and 20. colorType is added to
		// TEX_SPARK_STAR_BLUE to pick the star texture.
		super(new RectangleParticleEmitter(x, y, width, height), 
			width * height * PARTICLE_COUNT_PER_UNIT,
			width * height * PARTICLE_COUNT_PER_UNIT,
			(int) (width * height * PARTICLE_COUNT_PER_UNIT * 2), 
			TexLib.instance.getTextureRegin(colorType + TEX_SPARK_STAR_BLUE));

		// Stars grow from 0.5 to 1.0 up to 0.75 s and shrink to 0 from 0.25 s to 1 s. They turn
		// half a circle and expire after 1 s.
		addParticleModifier(new ScaleModifier(0.5f, 1.0f, 0.0f, 0.75f));
		addParticleModifier(new ScaleModifier(1.0f, 0.0f, 0.25f, ANIMATION_TIME_SPARK));
		addParticleModifier(new RotationModifier(0.0f, 180.0f, 0, ANIMATION_TIME_SPARK));
		addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}
}
