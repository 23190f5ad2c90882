/*
 * End callback for BlockSprite.animateDrop: returns a moving sprite to idle and clears its tween,
 * and calls no onFinished, so a drop starts no match scan.
 */
package app.game;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class SpriteResetListener implements ActionCallback<ActionEvent> {
    final BlockSprite sprite;

    SpriteResetListener(BlockSprite blockSprite) {
        this.sprite = blockSprite;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        if (this.sprite.state == 1) {
            this.sprite.state = 0;
        }
        this.sprite.tween = null;
    }
}
