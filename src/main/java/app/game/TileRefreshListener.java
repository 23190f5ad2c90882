/*
 * Delay callback from Tile.moveTo that starts the hint sequence or overlay fade of each neighbour
 * in mode 1 or 2.
 */
package app.game;

import entity.Entity;
import modifier.ActionCallback;
import motion.Modifier;

class TileRefreshListener implements ActionCallback<Entity> {
	final Tile tile;

	TileRefreshListener(Tile tile) {
		this.tile = tile;
	}

	@Override
	public void onActionFinished(Modifier action, Entity phase) {
		for (int i = 0; i < 4; i++) {
			if (tile.children[i] != null) {
				if (tile.children[i].isPulsing()) {
					tile.children[i].playBounce();
				} else if (tile.children[i].isOverlay()) {
					tile.children[i].playOverlay();
				}
			}
		}
	}
}
