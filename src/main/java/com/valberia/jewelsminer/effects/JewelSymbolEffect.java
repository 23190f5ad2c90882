/*
 * Stars emitted on a circle around a point, coloured by symbol type. MoveTargetInitializer gives
 * each star the circle's centre and the 0.3 s lifetime.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.appext.util.MoveTargetInitializer;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class JewelSymbolEffect extends BaseParticleEffect implements ResConst {
	private static final float ANIMATION_TIME_SPARK = 0.3f;

	public JewelSymbolEffect(float x, float y, float radius, int symbolType) {
		// symbolType is taken modulo TYPE_JEWEL_COUNT before being added to TEX_SPARK_STAR_BLUE,
		// so a symbolType equal to TYPE_JEWEL_COUNT picks the same star as 0.
		super(
				new CircleParticleEmitter(x, y, radius),
				100,
				100,
				100,
				TexLib.instance.getTextureRegin(symbolType % TYPE_JEWEL_COUNT + TEX_SPARK_STAR_BLUE));
		addParticleInitializer(new MoveTargetInitializer(x, y, ANIMATION_TIME_SPARK));
		addParticleInitializer(new RotationInitializer(0, 360));
		// Stars grow from 0 to full size in 0.15 s, shrink to half size by 0.3 s, and expire at
		// 0.3 s.
		addParticleModifier(new ScaleModifier(0, 1.0f, 0, ANIMATION_TIME_SPARK / 2));
		addParticleModifier(new ScaleModifier(1.0f, 0.50f, ANIMATION_TIME_SPARK / 2,
				ANIMATION_TIME_SPARK));
		addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}
}
