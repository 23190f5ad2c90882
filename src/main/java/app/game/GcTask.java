/*
 * Attached to the 2-second delay scheduled by GameLayer.endTurn; when that delay ends it requests
 * garbage collection with System.gc.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class GcTask implements ActionCallback<ActionEvent> {
    final GameLayer game;

    GcTask(GameLayer gameLayer) {
        this.game = gameLayer;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        System.gc();
    }
}
