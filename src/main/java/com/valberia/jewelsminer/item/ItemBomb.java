/*
 * Bomb item that builds a BombEffect for its jewel and tags itself with the LevelMap bomb index.
 */
package com.valberia.jewelsminer.item;

import com.valberia.jewelsminer.effects.BombEffect;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.GameBoardHelper;
import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.map.LevelMap;

public class ItemBomb extends BaseItem {

	public ItemBomb(Jewel jewel) {
		super(new BombEffect(jewel), jewel, LevelMap.ITEM_BOMB_INDEX);
	}

	@Override
	public void onFire(Block currentBlockPosition) {
		// Firing is handed, with the current block, to the static board helper instance.
		GameBoardHelper.instance.fireBomb(currentBlockPosition);
	}
}
