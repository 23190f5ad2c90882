/*
 * Deferred overlay apply, posted by SpriteRemoveListener when the scene is not ready; it reads the
 * overlay through that listener's sprite at the time it runs.
 */
package app.game;

class SpriteRemoveTask implements Runnable {
    final SpriteRemoveListener parent;
    private final Tile block;

    SpriteRemoveTask(SpriteRemoveListener spriteRemoveListener, Tile tile) {
        this.parent = spriteRemoveListener;
        this.block = tile;
    }

    @Override
    public void run() {
        this.parent.sprite.overlay.apply(this.block);
    }
}
