/*
 * Chain-thunder overlay: a centred, frame-animated sprite that spins and pulses. Under it, in its
 * own coordinate space, it draws a ring of white sparks. reset clears both its motion and its
 * particles.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;

public class ChainThunderEffect extends BaseItemEffect {
	private final BaseParticleEffect mSparks;

	public ChainThunderEffect(Jewel jewel) {
		super(
				TexLib.instance.getTiledTextureRegin(TEX_EFFECT_CHAIN_THUNDER),
				TexLib.instance.getVertexBuffer(
						TexLib.instance.getTiledTextureRegin(TEX_EFFECT_CHAIN_THUNDER)
								.getTileWidth(),
						TexLib.instance.getTiledTextureRegin(TEX_EFFECT_CHAIN_THUNDER)
								.getTileHeight()), jewel);

		// One full turn every 3 s, plus a pulse from 1.0 to 1.2 at 0.5 s each way; both loop.
		addShapeModifier(new LoopShapeModifier(new RotationModifier(3, 0, 360)));
		addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
				new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f,
						1.2f, 1.0f))));
		// Advances one frame every 200 ms.
		animate(200);

		// Sparks appear on a circle whose radius equals the sprite's width, centred half a width
		// left of its origin.
		mSparks = new ChainThunderParticleEffect(-getWidth() / 2, 0,
				getWidth());
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		mSparks.onUpdate(pSecondsElapsed);
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		// Sparks are drawn first, under the sprite's transform, so the sprite covers them.
		pGL.glPushMatrix();
		onApplyTransformations(pGL);

		mSparks.onDraw(pGL, pCamera);

		pGL.glPopMatrix();

		super.onManagedDraw(pGL, pCamera);
	}

	@Override
	public void reset() {
		super.reset();
		// The looping modifiers are added only in the constructor, so after reset the sprite no
		// longer spins or pulses.
		clearShapeModifiers();
		mSparks.reset();
	}
}
