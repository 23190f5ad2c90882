/*
 * Runnable that detaches the given ClearGroup effect from the board when it runs.
 */
package app.game;

import game.sprite.ClearGroup;

class HideEffectTask implements Runnable {
	final GameBoard board;
	private final ClearGroup group;

	HideEffectTask(GameBoard board, ClearGroup effect) {
		this.board = board;
		this.group = effect;
	}

	@Override
	public void run() {
		board.detach(group);
	}
}
