/*
 * When the score bar's slide-out ends, pins it at x equal to minus its width, just past the left
 * edge, keeping its y.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class ScoreBarReturnListener implements ActionCallback<ActionEvent> {
    final GameLayer game;

    ScoreBarReturnListener(GameLayer gameLayer) {
        this.game = gameLayer;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        this.game.scoreBar.setPosition(-1.0f * this.game.scoreBar.getWidth(), this.game.scoreBar.getY());
    }
}
