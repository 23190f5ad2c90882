/*
 * Layer-3 node with a ReleaseEffect view; apply does not use the view and asks the selector to
 * remove blocks at the tile.
 */
package app.scene2;

import app.game.BlockSelector;
import app.game.BlockSprite;
import app.game.Tile;
import effect.ReleaseEffect;

public class ReleaseNode extends SceneNode {

	public ReleaseNode(BlockSprite p) {
		super(new ReleaseEffect(p), p, 3);
	}

	@Override
	public void apply(Tile tile) {
		BlockSelector.instance.removeBlocks(tile);
	}
}
