/*
 * End callback for BlockSprite.animateMove. It returns a moving sprite to idle and drops its
 * tween, then runs the caller's optional task, such as SwapTask. Last it calls onFinished, which
 * makes the board scan for matches.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class SpriteFadeListener implements ActionCallback<ActionEvent> {
    final BlockSprite sprite;
    private final Runnable callback;

    SpriteFadeListener(BlockSprite blockSprite, Runnable runnable) {
        this.sprite = blockSprite;
        this.callback = runnable;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        // Only state 1 is reset, so a sprite that has begun breaking stays in state 2.
        if (this.sprite.state == 1) {
            this.sprite.state = 0;
        }
        this.sprite.tween = null;
        if (this.callback != null) {
            this.callback.run();
        }
        this.sprite.onFinished();
    }
}
