/*
 * Layer-5 node that wraps the block in a MovingSprite; apply hands the tile and that sprite to the
 * selector's slide animation.
 */
package app.scene2;

import app.game.BlockSelector;
import app.game.BlockSprite;
import app.game.Tile;
import effect.MovingSprite;

public class BonusNode extends SceneNode {

	public BonusNode(BlockSprite p) {
		super(new MovingSprite(p), p, 5);
	}

	@Override
	public void apply(Tile tile) {
		BlockSelector.instance.animateSlide(tile, (MovingSprite) view);
	}
}
