package com.valberia.jewelsminer.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class ShiningStarEffect extends BaseParticleEffect implements ResConst {
	/**
	 * This is the life of one star in seconds. The grow, shrink, spin and expiry are all timed
	 * against it.
	 */
	private static final float ANIMATION_TIME_SPARK = 1.0f;

	/**
	 * The idle twinkle of a jewel: one star a second around the circle, at most two live, in the
	 * jewel type's spark texture (type 15, the final star, gives its own).
	 */
	public ShiningStarEffect(float x, float y, float radius, int jewelType) {
		super(
				new CircleParticleEmitter(x, y, radius),
				1,
				1,
				2, TexLib.instance
						.getTextureRegin(jewelType + TEX_SPARK_STAR_BLUE));

		addParticleModifier(new ScaleModifier(0.0f, 1.0f, 0.0f, ANIMATION_TIME_SPARK / 2));
		// Each star grows from 0 to full size over the first half second and shrinks back over the
		// second half.
		addParticleModifier(new ScaleModifier(1.0f, 0.0f, ANIMATION_TIME_SPARK / 2, ANIMATION_TIME_SPARK));
		addParticleModifier(new RotationModifier(0.0f, 180.0f, 0, ANIMATION_TIME_SPARK));
		// Expiry comes just as the shrink reaches zero, so a star never disappears at full size.
		addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}
}
