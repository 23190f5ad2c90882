package com.valberia.jewelsminer.control;

import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The blast (texture 268) of a bomb, centred on its block in board coordinates: it grows over the
 * neighbours and fades out. Visual only; the board destroys and scores the neighbours itself.
 */
public class BombFlame extends Sprite {
	/**
	 * Both the scale and the fade last this long.
	 */
	private static final float ANIMATION_BLAST = 0.5f;

	private Runnable mOnFinished = null;

	public BombFlame(Block block) {
		// The vertex buffer is sized to the texture region, so the flame draws at the texture's
		// pixel size.
		super(0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_BOMB_FLAME), TexLib.instance.getVertexBuffer(
				TexLib.instance.getTextureRegin(ResConst.TEX_BOMB_FLAME).getWidth(), TexLib.instance.getTextureRegin(ResConst.TEX_BOMB_FLAME).getHeight()));
		// Alpha blending lets the fade-out show through to the board.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Runs after super, so getWidth is the flame's. A 64 wide block and a 192 wide flame give
		// an offset of -64.
		setPosition(block.getX() + (block.getWidth() - getWidth()) / 2,
				block.getY() + (block.getHeight() - getHeight()) / 2);

		// The blast grows from half size to one and a half while it fades; the finish handler runs
		// once, when both are done.
		addShapeModifier(new ParallelShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				// Null means nothing runs. A handler set after the blast has finished never runs.
				if (mOnFinished != null) {
					mOnFinished.run();
				}
			}
		}, new ScaleModifier(ANIMATION_BLAST, 0.5f, 1.5f), new FadeOutModifier(ANIMATION_BLAST)));
	}

	public final void setOnFinished(Runnable onFinished) {
		mOnFinished = onFinished;
	}
}
