/*
 * Runnable that detaches the given MatchGroup effect from the board when it runs.
 */
package app.game;

import game.sprite.MatchGroup;

class ShowEffectTask implements Runnable {
	final GameBoard board;
	private final MatchGroup group;

	ShowEffectTask(GameBoard board, MatchGroup effect) {
		this.board = board;
		this.group = effect;
	}

	@Override
	public void run() {
		board.detach(group);
	}
}
