/*
 * Finishing callback for a sliding bonus sprite. It detaches the sprite from the board, raises the
 * multiplier counter by one through ResultActions.clearMultiplierFlag, and plays sound 20.
 */
package app.game;

import effect.MovingSprite;
import entity.Entity;
import modifier.ActionCallback;
import motion.Modifier;
import service.SoundManager;

class BonusListener implements ActionCallback<Entity> {
	final GameBoard board;
	private final MovingSprite moving;
	private final ResultActions actions;

	BonusListener(GameBoard board, MovingSprite slide, ResultActions panel) {
		this.board = board;
		this.moving = slide;
		this.actions = panel;
	}

	@Override
	public void onActionFinished(Modifier action, Entity phase) {
		board.detach(moving);
		actions.clearMultiplierFlag();
		SoundManager.instance.playSound(20);
	}
}
