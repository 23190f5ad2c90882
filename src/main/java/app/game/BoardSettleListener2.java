/*
 * Pins the board to its resting x, boardLeft, when its slide-in ends, then calls
 * applyBoardEffects.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class BoardSettleListener2 implements ActionCallback<ActionEvent> {
    final GameLayer game;

    BoardSettleListener2(GameLayer gameLayer) {
        this.game = gameLayer;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        this.game.board.setPosition(this.game.boardLeft, this.game.board.getY());
        this.game.board.applyBoardEffects();
    }
}
