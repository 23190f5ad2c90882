/*
 * Runs when the second sprite of a swap reaches its tile. By then animateMove has already bound
 * both sprites to the exchanged tiles. If the board, asked through the selector, rejects the pair,
 * each sprite is moved back to its own tile with no further callback, so a rejected swap undoes
 * itself. An accepted swap needs nothing more here.
 */
package app.game;

class SwapTask implements Runnable {
    final BlockSelector selector;
    private final Tile first;
    private final Tile second;
    private final BlockSprite firstSprite;
    private final BlockSprite secondSprite;

    SwapTask(BlockSelector blockSelector, Tile tile, Tile tile2, BlockSprite blockSprite, BlockSprite blockSprite2) {
        this.selector = blockSelector;
        this.first = tile;
        this.second = tile2;
        this.firstSprite = blockSprite;
        this.secondSprite = blockSprite2;
    }

    @Override
    public void run() {
        if (!this.selector.canSwap(this.first, this.second)) {
            this.firstSprite.animateMove(this.first, null);
            this.secondSprite.animateMove(this.second, null);
        }
    }
}
