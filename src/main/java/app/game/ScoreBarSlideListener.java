/*
 * When the score bar's slide-in ends, restores it to its layout position, boardLeft and barY, set
 * in the GameLayer constructor.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class ScoreBarSlideListener implements ActionCallback<ActionEvent> {
    final GameLayer game;

    ScoreBarSlideListener(GameLayer gameLayer) {
        this.game = gameLayer;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        this.game.scoreBar.setPosition(this.game.boardLeft, this.game.barY);
    }
}
