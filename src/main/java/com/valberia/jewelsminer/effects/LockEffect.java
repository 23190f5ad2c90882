package com.valberia.jewelsminer.effects;

import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * The lock (texture 270) drawn over a locked block, in the block's local space. Once destroyed it
 * stays so; the block fades it out and then unlocks.
 */
public class LockEffect extends Sprite {
	private boolean mIsOnDestroy = false;

	public LockEffect(Block block) {
		// The vertex buffer has the lock texture's size, and TexLib shares it with every shape of
		// that size.
		super(0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_BLOCK_LOCKED), TexLib.instance.getVertexBuffer(
				TexLib.instance.getTextureRegin(ResConst.TEX_BLOCK_LOCKED).getWidth(), TexLib.instance.getTextureRegin(ResConst.TEX_BLOCK_LOCKED).getHeight()));
		// Alpha blending lets the block show through the lock's transparent pixels and makes a
		// fade out visible.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Centred inside the block, in the block's local coordinates.
		setPosition((block.getWidth() - getWidth()) / 2, (block.getHeight() - getHeight()) / 2);
	}

	public final boolean isOnDestroy() {
		return mIsOnDestroy;
	}

	public final void destroy() {
		// Nothing here clears the flag.
		mIsOnDestroy = true;
	}
}
