/*
 * Coin item that builds a CoinEffect for its jewel and, when fired, passes the block and that
 * effect to the board helper.
 */
package com.valberia.jewelsminer.item;

import com.valberia.jewelsminer.effects.CoinEffect;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.GameBoardHelper;
import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.map.LevelMap;

public class ItemCoin extends BaseItem {

	public ItemCoin(Jewel jewel) {
		super(new CoinEffect(jewel), jewel, LevelMap.ITEM_COIN_INDEX);
	}

	@Override
	public void onFire(Block currentBlockPosition) {
		// The cast relies on the constructor having supplied a CoinEffect.
		GameBoardHelper.instance.fireCoin(currentBlockPosition, (CoinEffect) mItemEffect);
	}
}
