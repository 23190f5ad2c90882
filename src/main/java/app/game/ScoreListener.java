/*
 * When a flying score mark finishes, this callback removes the mark from the board and reduces the
 * countdown bar's progress by 0.1.
 */
package app.game;

import effect.FlyingSprite;
import entity.Entity;
import game.sprite.CountdownBar;
import modifier.ActionCallback;
import motion.Modifier;

class ScoreListener implements ActionCallback<Entity> {
	final GameBoard board;
	private final FlyingSprite flying;
	private final CountdownBar bar;

	ScoreListener(GameBoard board, FlyingSprite mark, CountdownBar gauge) {
		this.board = board;
		this.flying = mark;
		this.bar = gauge;
	}

	@Override
	public void onActionFinished(Modifier action, Entity phase) {
		board.detach(flying);
		bar.reduceProgress(0.1F);
	}
}
