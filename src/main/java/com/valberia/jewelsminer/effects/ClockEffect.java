/*
 * Clock overlay: a colour-cycling face with minute and hour hands that use tiles 1 and 2 of the
 * face's own texture. The hands are separate sprites that this class updates and draws itself,
 * inside the face's transform. Each frame it copies the face's alpha onto both hands.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.ColorModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.TiledSprite;

public class ClockEffect extends BaseItemEffect {
	private final TiledSprite mMinuteHand;
	private final TiledSprite mHourHand;

	public ClockEffect(Jewel jewel) {
		super(
				TexLib.instance.getTiledTextureRegin(TEX_EFFECT_CLOCK),
				TexLib.instance.getVertexBuffer(
						TexLib.instance.getTiledTextureRegin(TEX_EFFECT_CLOCK)
								.getTileWidth(),
						TexLib.instance.getTiledTextureRegin(TEX_EFFECT_CLOCK)
								.getTileHeight()), jewel);

		// Scaled to three quarters of the app's scale factor; the hands inherit this through the
		// face's transform.
		setScale(GameApp.sScaleFactor * 0.75f);

		// Colour cycle at 0.5 s per step: white to (0, 0.5, 1), then to (1, 1, 0), then back to
		// white. It repeats every 1.5 s.
		addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
				new ColorModifier(0.5f, 1, 0, 1, 0.5f, 1, 1), new ColorModifier(
						0.5f, 0, 1, 0.5f, 1, 1, 0), new ColorModifier(0.5f, 1,
						1, 1, 1, 0, 1))));

		// Each hand uses the face's texture and tile size at (0, 0), so it lies exactly over the
		// face and turns about the same centre.
		mMinuteHand = new TiledSprite(0, 0, TexLib.instance
				.getTiledTextureRegin(TEX_EFFECT_CLOCK), TexLib.instance
				.getVertexBuffer(TexLib.instance.getTiledTextureRegin(TEX_EFFECT_CLOCK)
						.getTileWidth(), TexLib.instance
						.getTiledTextureRegin(TEX_EFFECT_CLOCK)
						.getTileHeight()));
		mMinuteHand.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The minute hand makes a full turn every second.
		mMinuteHand.setCurrentTileIndex(1);
		mMinuteHand.addShapeModifier(new LoopShapeModifier(
				new RotationModifier(1, 0, 360)));

		mHourHand = new TiledSprite(0, 0, TexLib.instance
				.getTiledTextureRegin(TEX_EFFECT_CLOCK), TexLib.instance
				.getVertexBuffer(TexLib.instance.getTiledTextureRegin(TEX_EFFECT_CLOCK)
						.getTileWidth(), TexLib.instance
						.getTiledTextureRegin(TEX_EFFECT_CLOCK)
						.getTileHeight()));
		mHourHand.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The hour hand makes a full turn every 5 s.
		mHourHand.setCurrentTileIndex(2);
		mHourHand.addShapeModifier(new LoopShapeModifier(
				new RotationModifier(5, 0, 360)));
	}
	
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);
		// Hands are drawn after the face and under its transform, so they sit on top of it and
		// follow its position and scale.
		pGL.glPushMatrix();
		onApplyTransformations(pGL);

		mMinuteHand.onDraw(pGL, pCamera);
		mHourHand.onDraw(pGL, pCamera);
		pGL.glPopMatrix();
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		mMinuteHand.onUpdate(pSecondsElapsed);
		mHourHand.onUpdate(pSecondsElapsed);
		// Alpha is copied after the hands update, so any fade on the face carries over to them.
		mMinuteHand.setAlpha(getAlpha());
		mHourHand.setAlpha(getAlpha());
	}
	
	public final void onRemovedFromJewel() {

	}
}
