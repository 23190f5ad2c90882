/*
 * Clock item that builds a ClockEffect and, when fired, detaches that effect from its jewel before
 * the board helper acts on it.
 */
package com.valberia.jewelsminer.item;

import com.valberia.jewelsminer.effects.ClockEffect;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.GameBoardHelper;
import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.map.LevelMap;

public class ItemClock extends BaseItem {

	public ItemClock(Jewel jewel) {
		super(new ClockEffect(jewel), jewel, LevelMap.ITEM_CLOCK_INDEX);
	}

	@Override
	public void onFire(Block currentBlockPosition) {
		// The cast holds because the constructor supplies a ClockEffect as the item effect.
		ClockEffect clockEffect = (ClockEffect) mItemEffect;
		clockEffect.onRemovedFromJewel();
		GameBoardHelper.instance.fireClock(currentBlockPosition, clockEffect);
	}
}
