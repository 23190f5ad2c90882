/*
 * When its delay ends, each existing neighbour in mode 1 replays its hint sequence and each in
 * mode 2 starts its overlay fade; idle neighbours are untouched.
 */
package app.game;

import entity.Entity;
import modifier.ActionCallback;
import motion.Modifier;

class TilePulseListener implements ActionCallback<Entity> {
	final Tile cell;

	TilePulseListener(Tile cell) {
		this.cell = cell;
	}

	@Override
	public void onActionFinished(Modifier action, Entity phase) {
		for (int i = 0; i < 4; i++)
			if (cell.children[i] != null) {
				if (cell.children[i].isPulsing())
					cell.children[i].playBounce();
				else if (cell.children[i].isOverlay())
					cell.children[i].playOverlay();
			}
	}
}
