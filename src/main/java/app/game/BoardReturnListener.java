/*
 * Runs when the board's slide-out ends. It parks the board at the layer's right edge (x equal to
 * the layer width) and calls the board's onIdle. Then it runs the caller's optional callback.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class BoardReturnListener implements ActionCallback<ActionEvent> {
    private final Runnable callback;
    final GameLayer game;

    BoardReturnListener(GameLayer gameLayer, Runnable runnable) {
        this.game = gameLayer;
        this.callback = runnable;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        this.game.board.setPosition(this.game.width, this.game.board.getY());
        this.game.board.onIdle();
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
