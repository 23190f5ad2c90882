/*
 * Callback used by Tile.playOverlay when the overlay fade ends. It puts the tile back to mode 0
 * (idle), then asks the shared BlockSelector to clear the board and drop blocks, in that order.
 */
package app.game;

import entity.Entity;
import modifier.ActionCallback;
import motion.Modifier;

class BoardResetListener implements ActionCallback<Entity> {
	final Tile tile;

	BoardResetListener(Tile tile) {
		this.tile = tile;
	}

	@Override
	public void onActionFinished(Modifier action, Entity phase) {
		tile.mode = 0;
		BlockSelector.instance.clearBoard();
		BlockSelector.instance.dropBlocks();
	}
}
