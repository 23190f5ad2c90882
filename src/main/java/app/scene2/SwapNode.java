/*
 * Layer-6 node with a SwapEffect view; apply calls the selector's removeBlock for the tile.
 */
package app.scene2;

import app.game.BlockSelector;
import app.game.BlockSprite;
import app.game.Tile;
import effect.SwapEffect;

public class SwapNode extends SceneNode {

	public SwapNode(BlockSprite coreScene) {
		super(new SwapEffect(coreScene), coreScene, 6);
	}

	@Override
	public void apply(Tile tile) {
		BlockSelector.instance.removeBlock(tile);
	}
}
