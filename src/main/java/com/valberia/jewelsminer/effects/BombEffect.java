/*
 * Bomb overlay: a pulsing sprite pinned to the jewel's bottom-right corner. It owns a spark
 * emitter that it updates and draws itself inside its own transform, and it fades along with the
 * jewel.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;

public class BombEffect extends BaseItemEffect {
	private final BaseParticleEffect mSparks;

	public BombEffect(Jewel jewel) {
		super(
				TexLib.instance.getTiledTextureRegin(TEX_EFFECT_BOMB),
				TexLib.instance.getVertexBuffer(
						TexLib.instance.getTiledTextureRegin(TEX_EFFECT_BOMB)
								.getTileWidth(),
						TexLib.instance.getTiledTextureRegin(TEX_EFFECT_BOMB)
								.getTileHeight()), jewel);
		// Replaces BaseItemEffect's centring with the bottom-right corner.
		setPosition(mJewel.getWidth() - getWidth(), mJewel.getHeight()
				- getHeight());

		// Endless pulse: scale goes from 1.1 to 0.9 and back, 0.5 s each way.
		addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
				new ScaleModifier(0.5f, 1.1f, 0.9f), new ScaleModifier(0.5f,
						0.9f, 1.1f))));

		// Sparks start half a height above the sprite's top, centred horizontally, in the sprite's
		// own coordinates.
		mSparks = new BombSparkEffect(getWidth() * 0.5f, -getHeight() / 2f,
				getWidth() / 3);
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);

		// Applying this sprite's transformations between push and pop makes the sparks move, scale
		// and pulse with it. They are drawn over the sprite.
		pGL.glPushMatrix();
		onApplyTransformations(pGL);

		mSparks.onDraw(pGL, pCamera);

		pGL.glPopMatrix();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Alpha follows the jewel, so the bomb fades with it.
		setAlpha(mJewel.getAlpha());

		mSparks.onUpdate(pSecondsElapsed);
	}
}
