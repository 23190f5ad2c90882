/*
 * Coin overlay pinned to the jewel's bottom-right corner instead of BaseItemEffect's centre,
 * animated at 75 ms per frame.
 */
package com.valberia.jewelsminer.effects;

import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.utils.TexLib;

public class CoinEffect extends BaseItemEffect {

	public CoinEffect(Jewel jewel) {
		super(
				TexLib.instance.getTiledTextureRegin(TEX_COIN),
				TexLib.instance.getVertexBuffer(
						TexLib.instance.getTiledTextureRegin(TEX_COIN)
								.getTileWidth(),
						TexLib.instance.getTiledTextureRegin(TEX_COIN)
								.getTileHeight()), jewel);
		setPosition(mJewel.getWidth() - getWidth(), mJewel.getHeight() - getHeight());
		animate(75);
	}
}
