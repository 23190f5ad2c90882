/*
 * Ends a tile's hint-badge sequence: the tile returns to mode 0 (idle) and the shared
 * BlockSelector drops blocks. Unlike BoardResetListener, it does not clear the board.
 */
package app.game;

import entity.Entity;
import modifier.ActionCallback;
import motion.Modifier;

class ShineStopListener implements ActionCallback<Entity> {
	final Tile tile;

	ShineStopListener(Tile tile) {
		this.tile = tile;
	}

	@Override
	public void onActionFinished(Modifier action, Entity phase) {
		tile.mode = 0;
		BlockSelector.instance.dropBlocks();
	}
}
