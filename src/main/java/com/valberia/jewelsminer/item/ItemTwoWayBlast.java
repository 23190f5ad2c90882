/*
 * Two-way blast item whose type code comes from the caller and is given to its TwoWayBlastEffect
 * too, so item and effect share one type.
 */
package com.valberia.jewelsminer.item;

import com.valberia.jewelsminer.effects.TwoWayBlastEffect;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.GameBoardHelper;
import com.valberia.jewelsminer.jewels.Jewel;

public class ItemTwoWayBlast extends BaseItem {

	public ItemTwoWayBlast(Jewel jewel, int itemType) {
		super(new TwoWayBlastEffect(jewel, itemType), jewel, itemType);
	}

	@Override
	public void onFire(Block currentBlockPosition) {
		// The effect is cast back from the base field set in the constructor and passed along with
		// the block.
		GameBoardHelper.instance.fireTwoWayBlast(currentBlockPosition, (TwoWayBlastEffect) mItemEffect);
	}
}
