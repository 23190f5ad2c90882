package com.valberia.jewelsminer.control;

import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import com.valberia.jewelsminer.utils.ResConst;

/**
 * Spark (texture 249) centred on a block that blinks while shown, to hint at a possible move.
 */
public class HintIndicator extends Sprite {
	private final LoopShapeModifier mBlink;

	public HintIndicator(float blockWidth, float blockHeight) {
		super(0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_SPARK), TexLib.instance.getVertexBuffer(
				TexLib.instance.getTextureRegin(ResConst.TEX_SPARK).getWidth(), TexLib.instance.getTextureRegin(ResConst.TEX_SPARK).getHeight()));
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// One blink is 1 s, 0.5 s in and 0.5 s out, repeated until hidden.
		mBlink = new LoopShapeModifier(new SequenceShapeModifier(new FadeInModifier(0.5f), new FadeOutModifier(0.5f)));
		addShapeModifier(mBlink);
		// The position is relative to the block, so the spark is placed inside the block. A 64
		// block with a 32 spark gives 16.
		setPosition((blockWidth - getWidth()) / 2, (blockHeight - getHeight()) / 2);
		// Hidden until show(). Updates are skipped while hidden, so the blink starts frozen.
		setVisible(false);
	}

	public final void show() {
		setVisible(true);
		// Each show starts the blink from its fade-in.
		mBlink.reset();
	}

	public final void hide() {
		// Does not reset the blink; show() does.
		setVisible(false);
	}

	/** While hidden the blink is not advanced. */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (isVisible()) {
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
}
