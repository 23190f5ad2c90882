/*
 * A special jewel that flies in around a centre point while shrinking from ten times its size,
 * then settles into its block and pulses. It is kept in the moving state during this intro, so it
 * is not ready and its block does not hold it yet. When the intro ends it snaps to the centre,
 * shows its firework, vibrates the board and plays a sound, and then on the update thread it
 * registers with its block, becomes normal and starts an endless scale loop. A later move onto a
 * new block also asks the board to check for a level-up.
 */
package com.valberia.jewelsminer.jewels;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.appext.util.RoundMoveModifier;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.effects.FireworkEffect;
import com.valberia.jewelsminer.utils.ResLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCircularIn;

public class JewelFinalStar extends Jewel {

	private static final float ANIMATION_IN = 1f;

	private final JewelsBoard mJewelsBoard;
	/**
	 * This firework is separate from the base class's private star sparks, which the base still
	 * draws and updates.
	 */
	private final BaseParticleEffect mSparks;

	public JewelFinalStar(final float centerX, final float centerY, JewelsBoard jewelsBoard, Block block) {
		super(TYPE_FINAL_STAR, block);

		mJewelsBoard = jewelsBoard;
		mSparks = new FireworkEffect(getWidth() / 4, getHeight() / 4, getWidth());
		mSparks.setVisible(false);
		// While moving it ignores input that requires isReady, and mTargetBlock does not yet point
		// back to it.
		mStatus = STATUS_MOVING;

		final float targetX = centerX - getWidth() / 2;
		final float targetY = centerY - getHeight() / 2;

		setPosition(targetX, targetY);

		float moveRadius = jewelsBoard.getWidth() / 3;

		// The spin and the shrink from scale 10 to 1 both last ANIMATION_IN, so they end together
		// and trigger a single finish listener.
		addShapeModifier(new ParallelShapeModifier(new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				setPosition(targetX, targetY);
				mSparks.setVisible(true);
				mJewelsBoard.fireVibration();
				ResLib.instance.playSound(SOUND_FINAL_STAR);

				GameApp.instance.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						// Registering with the block and starting the pulse are done on the update
						// thread rather than inside the modifier callback.
						mTargetBlock.setJewel(JewelFinalStar.this);
						mStatus = STATUS_NORMAL;

						// The pulse goes from 1.0 to 0.8 and back in 1 s and repeats until reset
						// clears it.
						addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier (
						new ScaleModifier(0.5f, 1.0f, 0.8f), 
						new ScaleModifier(0.5f, 0.8f, 1.0f))));
					}
				});

			}
		}, new RoundMoveModifier(ANIMATION_IN, 0, 1080, moveRadius, 0, EaseCircularIn.getInstance()),
				new ScaleModifier(ANIMATION_IN, 10f, 1.0f)));
		
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {

		// The firework is drawn before super, so it appears beneath the star sprite in the star's
		// transformed space.
		pGL.glPushMatrix();

		onApplyTransformations(pGL);

		mSparks.onDraw(pGL, pCamera);

		pGL.glPopMatrix();
		super.onManagedDraw(pGL, pCamera);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The firework updates in every status, unlike the base effects.
		mSparks.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		super.reset();
		clearShapeModifiers();
		mSparks.reset();
	}
	
	/**
	 * After the base line check, the board checks for a level-up at the block the star now
	 * occupies.
	 */
	@Override
	public void onDropOnNewBlock(){
		super.onDropOnNewBlock();
		
		//checkLevelup
		mJewelsBoard.checkLevelUp(mTargetBlock);
	}
	
	public final void showSpark(){
		mSparks.setVisible(true);
	}
	
	public final void hideSpark(){
		mSparks.setVisible(false);
	}
}
