/*
 * When the header's slide-out ends, places it exactly at width + headerX, off the right edge,
 * keeping its y.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class GroupReturnListener implements ActionCallback<ActionEvent> {
    final GameLayer game;

    GroupReturnListener(GameLayer gameLayer) {
        this.game = gameLayer;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        this.game.header.setPosition(this.game.width + this.game.headerX, this.game.header.getY());
    }
}
