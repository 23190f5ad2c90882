/*
 * End callback for BlockSprite.startFall's slide: sets the sprite back to idle only if it is still
 * moving, and leaves the tween field untouched.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class SpriteStateListener implements ActionCallback<ActionEvent> {
    final BlockSprite sprite;

    SpriteStateListener(BlockSprite blockSprite) {
        this.sprite = blockSprite;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        if (this.sprite.state == 1) {
            this.sprite.state = 0;
        }
    }
}
