/*
 * When the hint text animation finishes, this callback detaches the label from the board and then
 * calls recycle on the ScreenHolder it was given.
 */
package app.game;

import app.scene.ScreenHolder;
import entity.Entity;
import modifier.ActionCallback;
import motion.Modifier;
import text.TextLabel;

class HintDoneListener implements ActionCallback<Entity> {
	final GameBoard board;
	private final TextLabel label;
	private final ScreenHolder holder;

	HintDoneListener(GameBoard board, TextLabel lbl, ScreenHolder panel) {
		this.board = board;
		this.label = lbl;
		this.holder = panel;
	}

	@Override
	public void onActionFinished(Modifier action, Entity phase) {
		board.detach(label);
		holder.recycle();
	}
}
