/*
 * Turns touches on the board into group selections, group clears and two-tile swaps, and passes
 * animation and score requests on to the board and score bar. A down action (code 0) on a ready
 * tile does one of three things: it selects that tile's group, clears the group if it is already
 * selected, or switches the selection to a new group. Up (1), move (2) and cancel (3) act on a
 * per-pointer SelectionState and may pair its first tile with a neighbour to swap. The selected
 * group and lastSelected are shared by all pointers. The static instance is set by GameLayer's
 * constructor and used by BlockSprite when a move ends.
 */
package app.game;

import java.util.List;

import fx.FlyingSprite;
import fx.MovingSprite;
import fx.SweepMotion;
import game.sprite.CountdownBar;
import service.SoundManager;
import touch.EffectSource;
import util.Logger;
import util.MathUtil;

public class BlockSelector {
    /**
     * Assigned by the GameLayer constructor; BlockSprite.onFinished calls through it, so it must
     * be set before any sprite finishes a move.
     */
    public static BlockSelector instance = null;
    /**
     * One gesture state per pointer id; onInput ignores ids of 10 and up, which keeps indexing
     * inside this array.
     */
    private final SelectionState[] selections = new SelectionState[10];
    private final GameLayer game;
    private final GameBoard board;
    private final PointTarget scoreBar;
    /**
     * GameLayer passes null here, and animateFall does nothing in that case.
     */
    private final CountdownBar listener;
    /**
     * Tile left shining after an up gesture found no swap partner; a later up gesture on one of
     * its children can pair with it.
     */
    private Tile lastSelected = null;
    /**
     * Tiles of the highlighted group as returned by collectGroup, or null when no group is
     * selected.
     */
    private List selectedBlocks = null;

    public BlockSelector(GameLayer gameLayer, GameBoard gameBoard, PointTarget scoreTarget, CountdownBar listener) {
        this.game = gameLayer;
        this.board = gameBoard;
        this.scoreBar = scoreTarget;
        this.listener = listener;
        resetSelections();
    }

    /**
     * Both tiles must hold idle sprites, or nothing happens. Each sprite moves to the other's
     * tile. Only the second move carries a SwapTask, so the board check runs once, when that move
     * ends, and moves both back if the swap is rejected.
     */
    private void trySwap(Tile tileA, Tile tileB) {
        BlockSprite spriteA = tileA.getItem();
        BlockSprite spriteB = tileB.getItem();
        if (spriteA != null && spriteA.isIdle() && spriteB != null && spriteB.isIdle()) {
            spriteA.animateMove(tileB, null);
            spriteB.animateMove(tileA, new SwapTask(this, tileA, tileB, spriteA, spriteB));
        }
    }

    /**
     * A null result from collectGroup means no group, and nothing changes; otherwise every tile
     * starts shining.
     */
    private final void selectGroup(Tile tile) {
        this.selectedBlocks = tile.collectGroup();
        if (this.selectedBlocks != null) {
            SoundManager.instance.playSound(13);
            for (int i = 0; i < this.selectedBlocks.size(); i++) {
                ((Tile) this.selectedBlocks.get(i)).startShine();
            }
            // The group size sets the bonus label value; for example 3 tiles give (9+3+2)*25 =
            // 350.
            this.game.setLevelStars(this.selectedBlocks.size());
        }
    }

    /**
     * Fresh states drop any half-done gesture on every pointer; the selected group itself is left
     * as it is.
     */
    public final void resetSelections() {
        for (int i = 0; i < this.selections.length; i++) {
            this.selections[i] = new SelectionState(this);
        }
        if (this.lastSelected != null) {
            this.lastSelected.stopShine();
            this.lastSelected = null;
        }
    }

    /**
     * syncBar runs after the bonus so the header can catch up with the new score.
     */
    public final void addBonus(int bonus) {
        this.scoreBar.addBonus(bonus);
        this.game.syncBar();
    }

    /**
     * Action codes: 0 down, 1 up, 2 move, 3 cancel; any other code is ignored.
     */
    public final void onInput(EffectSource effectSource, float localX, float localY) {
        if (effectSource.getPointerId() < 10) {
            SelectionState selectionState = this.selections[effectSource.getPointerId()];
            switch (effectSource.getAction()) {
                case 0:
                    // Local coordinates are divided by the cell size and clamped to rows 0 to 8
                    // and columns 0 to 6, the 9 by 7 board. With cell size 80, localY 250 gives
                    // row 3, and localY 900 gives 11, which is clamped to 8.
                    int row = MathUtil.clamp(0, 8, (int) (localY / this.board.getCellSize()));
                    int col = MathUtil.clamp(0, 6, (int) (localX / this.board.getCellSize()));
                    Tile tile = this.board.getTile(row, col);
                    // Clamping can pick an edge tile the touch lies outside, so contains is
                    // checked too; the tile and its sprite must also be idle and hold an item.
                    boolean coversPoint = (tile == null || !tile.contains(localX, localY) || !tile.isIdle() || tile.isEmpty() || !tile.getItem().isIdle()) ? false : true;
                    if (coversPoint) {
                        if (this.selectedBlocks == null) {
                            selectGroup(tile);
                            return;
                        } else if (this.selectedBlocks.contains(tile)) {
                            // A tap on the selected group clears it only when every sprite in it
                            // is idle; otherwise the tap is ignored and the group stays selected.
                            boolean removed = false;
                            if (!this.selectedBlocks.isEmpty()) {
                                boolean allIdle = true;
                                for (int i = 0; i < this.selectedBlocks.size(); i++) {
                                    if (!((Tile) this.selectedBlocks.get(i)).getItem().isIdle()) {
                                        allIdle = false;
                                    }
                                }
                                // The label is hidden and the selection dropped before the sound
                                // and board check, so the next tap starts a new group.
                                if (allIdle) {
                                    this.game.hideButton();
                                    this.board.clearTiles(this.selectedBlocks);
                                    this.selectedBlocks = null;
                                    removed = true;
                                }
                            }
                            if (removed) {
                                SoundManager.instance.playSound(14);
                                this.board.requestCheck();
                                return;
                            }
                            return;
                        } else {
                            // A tap outside the selected group stops its shine and selects the
                            // group under the tap instead.
                            for (int i = 0; i < this.selectedBlocks.size(); i++) {
                                ((Tile) this.selectedBlocks.get(i)).stopShine();
                            }
                            selectGroup(tile);
                            return;
                        }
                    }
                    return;
                // Up: looks among the first tile's children for a ready tile under the point to
                // use as the swap partner.
                case 1:
                    if (selectionState.first != null) {
                        selectionState.first.stopShine();
                        List children = selectionState.first.getChildren();
                        for (int i2 = 0; i2 < children.size(); i2++) {
                            Tile tile2 = (Tile) children.get(i2);
                            // The current second tile is skipped; the first match wins.
                            if (tile2 != selectionState.second && tile2.contains(localX, localY) && tile2.isIdle() && tile2.getItem() != null && tile2.getItem().isIdle()) {
                                selectionState.second = tile2;
                                Logger.log("Swap Block Defined (" + selectionState.first.getIndex() + "'" + selectionState.first.getSlot() + " <===> " + tile2.getIndex() + "," + tile2.getSlot() + ")");
                                break;
                            }
                        }
                        // With no partner, the gesture may pair with lastSelected's children
                        // instead; in that case lastSelected becomes the first tile and its shine
                        // ends.
                        if (selectionState.second == null) {
                            if (this.lastSelected != null) {
                                List children2 = this.lastSelected.getChildren();
                                boolean swapped = false;
                                for (int i3 = 0; i3 < children2.size(); i3++) {
                                    Tile tile3 = (Tile) children2.get(i3);
                                    if (tile3 != selectionState.second && tile3.contains(localX, localY) && tile3.isIdle() && tile3.getItem() != null && tile3.getItem().isIdle()) {
                                        selectionState.first = this.lastSelected;
                                        selectionState.second = tile3;
                                        this.lastSelected.stopShine();
                                        this.lastSelected = null;
                                        swapped = true;
                                        break;
                                    }
                                }
                                // With no pair found, the shine moves from the old lastSelected to
                                // this gesture's first tile.
                                if (!swapped) {
                                    this.lastSelected.stopShine();
                                    this.lastSelected = selectionState.first;
                                    this.lastSelected.startShine();
                                }
                            } else {
                                this.lastSelected = selectionState.first;
                                Logger.log("mLastSelectedBlock.showSelection()");
                                this.lastSelected.startShine();
                            }
                        }
                        // Once a partner exists, the swap is tried and any remaining lastSelected
                        // highlight is dropped.
                        if (selectionState.second != null) {
                            trySwap(selectionState.first, selectionState.second);
                            if (this.lastSelected != null) {
                                this.lastSelected.stopShine();
                                this.lastSelected = null;
                            }
                        }
                    }
                    // The state is cleared on every up action, so the next gesture on this pointer
                    // starts empty.
                    selectionState.first = null;
                    selectionState.second = null;
                    return;
                // Move only records the first ready child under the point as the partner; the swap
                // itself waits for the up action.
                case 2:
                    if (selectionState.first != null) {
                        List children3 = selectionState.first.getChildren();
                        for (int i4 = 0; i4 < children3.size(); i4++) {
                            Tile tile4 = (Tile) children3.get(i4);
                            if (tile4 != selectionState.second && tile4.contains(localX, localY) && tile4.isIdle() && tile4.getItem() != null && tile4.getItem().isIdle()) {
                                Logger.log("Swap Block Defined (" + selectionState.first.getIndex() + "'" + selectionState.first.getSlot() + " <===> " + tile4.getIndex() + "," + tile4.getSlot() + ")");
                                selectionState.second = tile4;
                                return;
                            }
                        }
                        return;
                    }
                    return;
                // Cancel stops the highlight and forgets the pair without swapping.
                case 3:
                    if (selectionState.first != null) {
                        selectionState.first.stopShine();
                    }
                    selectionState.first = null;
                    selectionState.second = null;
                    return;
                default:
                    return;
            }
        }
    }

    public final void removeBlock(Tile tile) {
        this.board.triggerBlast(tile);
    }

    /**
     * Only runs when a listener was given, which the GameLayer-built instance does not have.
     */
    public final void animateFall(Tile tile, FlyingSprite flyingSprite) {
        if (this.listener != null) {
            this.board.animateTileToTarget(tile, flyingSprite, this.listener);
        }
    }

    public final void animateSlide(Tile tile, MovingSprite movingSprite) {
        this.board.animateTileToPoint(tile, movingSprite, this.scoreBar);
    }

    public final void animateBreak(Tile tile, SweepMotion sweepMotion) {
        this.board.sweepLine(tile, sweepMotion);
    }

    public final boolean canSwap(Tile tileA, Tile tileB) {
        return this.board.canSwap(tileA, tileB);
    }

    /**
     * Reached from BlockSprite.onFinished each time a move animation ends, so every finished move
     * makes the board scan for matches.
     */
    public final void dropBlocks() {
        this.board.scanForMatches();
    }

    /**
     * Sets the score bar's stars to the given count.
     */
    public final void spawnBlocks(int i) {
        this.scoreBar.setStars(i);
    }

    public final void removeBlocks(Tile tile) {
        this.board.clearGroup(tile);
    }

    public final void updateScore() {
        this.scoreBar.syncBar();
    }

    public final void clearBoard() {
        this.board.requestCheck();
    }
}
