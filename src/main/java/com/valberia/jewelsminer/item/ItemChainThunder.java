/*
 * Chain thunder item that builds a ChainThunderEffect for its jewel and tags itself with the
 * LevelMap chain thunder index.
 */
package com.valberia.jewelsminer.item;

import com.valberia.jewelsminer.effects.ChainThunderEffect;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.GameBoardHelper;
import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.map.LevelMap;

public class ItemChainThunder extends BaseItem {

	public ItemChainThunder(Jewel jewel) {
		super(new ChainThunderEffect(jewel), jewel, LevelMap.ITEM_CHAIN_THUNDER_INDEX);
	}

	@Override
	public void onFire(Block currentBlockPosition) {
		// Only the block is passed here; unlike the clock and coin items, the effect is not handed
		// to the helper.
		GameBoardHelper.instance.fireChainThunder(currentBlockPosition);
	}
}
