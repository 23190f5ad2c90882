/*
 * When the header's slide-in ends, pins it to its resting x, headerX, keeping its current y.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class GroupSlideListener implements ActionCallback<ActionEvent> {
    final GameLayer game;

    GroupSlideListener(GameLayer gameLayer) {
        this.game = gameLayer;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        this.game.header.setPosition(this.game.headerX, this.game.header.getY());
    }
}
