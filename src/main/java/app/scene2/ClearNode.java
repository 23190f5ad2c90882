/*
 * Layer-4 node that wraps the block in a FlyingSprite. apply restarts the sprite before passing it
 * and the tile to the selector's fall animation, so a reused node begins from the start.
 */
package app.scene2;

import app.game.BlockSelector;
import app.game.BlockSprite;
import app.game.Tile;
import effect.FlyingSprite;

public class ClearNode extends SceneNode {

	public ClearNode(BlockSprite coreScene) {
		super(new FlyingSprite(coreScene), coreScene, 4);
	}

	@Override
	public void apply(Tile tile) {
		FlyingSprite sprite = (FlyingSprite) view;
		sprite.restart();
		BlockSelector.instance.animateFall(tile, sprite);
	}
}
