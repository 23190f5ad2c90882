/*
 * End callback for BlockSprite.playBreak's sequence. It marks the sprite removed (state 3), which
 * stops its extra animations and drawing. If the sprite has an overlay, it is applied to the tile
 * now when the scene is ready, or later through a posted SpriteRemoveTask. The caller's runnable
 * is then posted to GameApp.
 */
package app.game;

import com.valberia.jewelsminer.GameApp;

import action.ActionCallback;
import entity.Actor;
import event.ActionEvent;

class SpriteRemoveListener implements ActionCallback<ActionEvent> {
    final BlockSprite sprite;
    private final Tile block;
    private final Runnable callback;

    SpriteRemoveListener(BlockSprite blockSprite, Tile tile, Runnable runnable) {
        this.sprite = blockSprite;
        this.block = tile;
        this.callback = runnable;
    }

    @Override
    public void onAnimationEnd(Actor actor, ActionEvent actionEvent) {
        this.sprite.state = 3;
        if (this.sprite.overlay != null) {
            if (GameApp.instance.getScene().isReady()) {
                this.sprite.overlay.apply(this.block);
            } else {
                GameApp.instance.post(new SpriteRemoveTask(this, this.block));
            }
        }
        GameApp.instance.post(this.callback);
    }
}
