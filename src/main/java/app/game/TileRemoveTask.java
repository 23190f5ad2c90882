/*
 * Completes a block break: it clears the tile's item unless that item is matched, then runs the
 * follow-up if one was given.
 */
package app.game;

class TileRemoveTask implements Runnable {
	final Tile tile;
	private final Runnable callback;

	TileRemoveTask(Tile tile, Runnable runnable) {
		this.tile = tile;
		this.callback = runnable;
	}

	@Override
	public void run() {
		if (!tile.isMatched())
			tile.clearItem();
		if (callback != null)
			callback.run();
	}
}
