/*
 * Per-pointer gesture state for BlockSelector: the source tile and its chosen swap partner, both
 * null between gestures.
 */
package app.game;

class SelectionState {
    final BlockSelector owner;
    public Tile first;
    public Tile second;

    SelectionState(BlockSelector blockSelector) {
        this.owner = blockSelector;
        this.first = null;
        this.second = null;
    }
}
