package com.valberia.jewelsminer.effects;

import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;

public class TwoWayBlastEffect extends BaseItemEffect {
	/**
	 * Only type 1 is rotated; any other value is drawn along the column.
	 */
	private final int mType;

	/**
	 * Type 0 blasts along the column and 1 along the row; the art points along the column, so type
	 * 1 is turned a quarter.
	 */
	public TwoWayBlastEffect(Jewel jewel, int type) {
		super(
				TexLib.instance.getTiledTextureRegin(TEX_EFFECT_TWO_WAY_BLAST),
				TexLib.instance.getVertexBuffer(
						TexLib.instance.getTiledTextureRegin(TEX_EFFECT_TWO_WAY_BLAST)
								.getTileWidth(),
						TexLib.instance.getTiledTextureRegin(TEX_EFFECT_TWO_WAY_BLAST)
								.getTileHeight()), jewel);
		mType = type;

		if (type == 1) {
			setRotation(90);
		}

		// Endless pulse between 1.0 and 1.2 scale, one second per cycle.
		addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
				new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f,
						1.2f, 1.0f))));
	}

	public int getType() {
		return mType;
	}
}
