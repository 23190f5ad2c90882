/*
 * When the attached action finishes, this callback detaches the banner it was built with from the
 * game board.
 */
package app.game;

import effect.Banner;
import entity.Entity;
import modifier.ActionCallback;
import motion.Modifier;

class BoardSettleListener implements ActionCallback<Entity> {
	final GameBoard board;
	private final Banner banner;

	BoardSettleListener(GameBoard board, Banner newBanner) {
		this.board = board;
		this.banner = newBanner;
	}

	@Override
	public void onActionFinished(Modifier action, Entity phase) {
		board.detach(banner);
	}
}
