/*
 * Detaches the given PieceRow sprite from the board once its action finishes.
 */
package app.game;

import entity.Entity;
import game.sprite.PieceRow;
import modifier.ActionCallback;
import motion.Modifier;

class ProgressListener implements ActionCallback<Entity> {
	final GameBoard board;
	private final PieceRow row;

	ProgressListener(GameBoard board, PieceRow rowSprite) {
		this.board = board;
		this.row = rowSprite;
	}

	@Override
	public void onActionFinished(Modifier action, Entity phase) {
		board.detach(row);
	}
}
