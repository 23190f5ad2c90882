/*
 * Abstract base for items carried by a jewel: it holds the jewel, an optional effect and a type
 * code, and leaves firing to subclasses.
 */
package com.valberia.jewelsminer.item;

import com.valberia.jewelsminer.effects.BaseItemEffect;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.Jewel;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

public abstract class BaseItem {

	protected BaseItemEffect mItemEffect = null;
	protected Jewel mJewel = null;
	protected final int mItemType;

	public BaseItem(BaseItemEffect itemEffect, Jewel jewel, int itemType) {
		mItemEffect = itemEffect;
		mJewel = jewel;
		mItemType = itemType;
	}

	public int getItemType() {
		return mItemType;
	}

	public abstract void onFire(Block currentBlockPosition);

	public void onDraw(GL10 pGL, Camera pCamera) {
		// A null effect is allowed; drawing then does nothing, and onUpdate below handles it the
		// same way.
		if (mItemEffect != null)
			mItemEffect.onDraw(pGL, pCamera);
	}
	
	public void onUpdate(float pSecondsElapsed) {
		if (mItemEffect != null)
			mItemEffect.onUpdate(pSecondsElapsed);
	}
}
