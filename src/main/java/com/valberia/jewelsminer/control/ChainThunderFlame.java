package com.valberia.jewelsminer.control;

import com.valberia.appext.ui.EntityContainer;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.JewelsBoard;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Chain thunder: a bolt (texture 254) strikes each target in turn, 0.1 s apart, starting at the
 * fired block, which is the first target. Unlike the bomb and two-way blast flames it also does
 * the damage: every other target whose jewel is still ready is destroyed as its bolt strikes and
 * scored in order, as the board does for a bomb.
 */
public class ChainThunderFlame extends EntityContainer {
	/**
	 * Delay between two targets' strikes: target i strikes at 0.1 * i s.
	 */
	private static final float ANIMATION_STEP = 0.1f;
	/**
	 * One bolt's life: 0.05 fade-in + 0.2 hold + 0.2 fade-out = 0.45 s.
	 */
	private static final float ANIMATION_STRIKE = 0.45f;

	private Runnable mOnFinished = null;

	public ChainThunderFlame(List<Block> targets, JewelsBoard board) {
		super(0, 0);

		// Counts only destroyed targets, so skipped ones leave no gap in the scoring order. The
		// first destroyed target scores with 0.
		int boomCount = 0;
		for (int i = 0; i < targets.size(); ++i) {
			final Block target = targets.get(i);
			// Every target gets a bolt, including those skipped below.
			addStrike(target, ANIMATION_STEP * i);

			// Empty blocks, the final-star block and jewels that are not ready are skipped; so is
			// the fired block, whose own jewel has already been destroyed.
			if (target.isEmpty() ||
					target.isFinalStarBlock() ||
					!target.getJewel().isReady()) {
				continue;
			}

			// Destruction is delayed to the moment this target's bolt strikes.
			target.onSameJewelMated(ANIMATION_STEP * i, null);
			// The score is added now, when the flame is built, not when the bolt strikes.
			board.addScore(boomCount, target);

			++boomCount;
		}

		// Set once after the loop, even when no target was destroyed.
		board.setGenerateNewJewelsFlag();

		// The finish handler runs once, when the last bolt has faded.
		addShapeModifier(new DelayModifier(ANIMATION_STEP * (targets.size() - 1) + ANIMATION_STRIKE,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						if (mOnFinished != null) {
							mOnFinished.run();
						}
					}
				}));

		// Played once for the whole chain, when the flame is built.
		ResLib.instance.playSound(ResConst.SOUND_CHAIN_THUNDER);
	}

	public final void setOnFinished(Runnable onFinished) {
		mOnFinished = onFinished;
	}

	@Override
	protected void onUpdateContents(float pSecondsElapsed) {
	}

	@Override
	protected void onDrawContents(GL10 pGL, Camera pCamera) {
	}

	private final void addStrike(Block target, float delaySec) {
		final Sprite bolt = new Sprite(0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER), TexLib.instance.getVertexBuffer(
				TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER).getWidth(), TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER).getHeight()));
		// Centred on the block, in board coordinates.
		bolt.setPosition(target.getX() + (target.getWidth() - bolt.getWidth()) / 2,
				target.getY() + (target.getHeight() - bolt.getHeight()) / 2);
		bolt.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Starts transparent so the bolt stays unseen during its delay.
		bolt.setAlpha(0);
		bolt.addShapeModifier(new SequenceShapeModifier(
				new DelayModifier(delaySec),
				new FadeInModifier(0.05f),
				new DelayModifier(0.2f),
				new FadeOutModifier(0.2f)));
		addEntity(bolt);
	}
}
