/*
 * Runs a 9-row by 7-column tile board: it builds tiles and pieces from a LevelLayout or from a
 * saved comma-separated map, clears groups of tiles with staggered animations and score popups,
 * and packs its pieces back into that same map format. Row 8 is the bottom; pieces start stacked
 * above the board and fall toward higher row indices. Gameplay calls raise three flags through
 * requestCheck, requestFall and requestEnd, and each update consumes them in a fixed order. Once
 * every piece is idle, a pending check settles all columns and requests a fall; the fall shifts
 * columns left over empty ones and may request another check; a fall that leaves no check pending
 * requests the end test, which sets won when no tile still yields a group. Visited marks on tiles
 * are cleared by refreshTiles before each group search.
 */
package app.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import action.CurveAction;
import action.DelayAction;
import action.FadeAction;
import action.MoveAction;
import action.ParallelAction;
import action.ScaleAction;
import action.SequenceAction;
import action.TintAction;
import action.WaitAction;
import app.scene.Node;
import app.scene.ScreenHolder;
import app.scene2.BonusNode;
import app.scene2.ClearNode;
import app.scene2.LevelNode;
import app.scene2.ReleaseNode;
import app.scene2.SceneNode;
import app.scene2.SwapNode;
import emitter.EffectSource;
import fx.Banner;
import fx.FlyingSprite;
import fx.MovingSprite;
import fx.SweepMotion;
import game.sprite.ClearGroup;
import game.sprite.CountdownBar;
import game.sprite.MatchGroup;
import game.sprite.PieceRow;
import geom.Size;
import levels.LevelLayout;
import pool.ObjectPool;
import render.RenderContext;
import service.GameStorage;
import service.Resources;
import service.SoundManager;
import text.Font;
import text.TextLabel;

public class GameBoard extends Node {

    // ========== Instance fields ==========
    private int level = -1;
    private int score = 0;
    /**
     * Per column, the first row index that holds a tile, or -1 when the column has no tiles;
     * filled by computeColumnBounds.
     */
    private final int[] lowestRow = new int[7];
    /**
     * Per column, the last row index that holds a tile, or -1 when the column has none.
     */
    private final int[] highestRow = new int[7];
    /**
     * Indexed [row][col]; a null entry means the layout has no cell there, and every loop below
     * skips it.
     */
    private final Tile[][] tiles = new Tile[9][7];
    /**
     * Scratch list that triggerBlast clears and refills on each call.
     */
    private final List candidates = new ArrayList(50);
    private boolean won = false;
    /**
     * Reset by resetBoard.
     */
    private boolean busy = false;
    /**
     * Set when one clearTiles call removes 20 or more tiles; only clearBonus sets it back to
     * false.
     */
    private boolean bonusReady = false;
    /**
     * The three request flags are set by requestCheck, requestFall and requestEnd and consumed in
     * update by checkLevelClear, collapseColumns and checkLevelEnd, in that order.
     */
    private boolean needsCheck = false;
    private boolean needsFall = false;
    private boolean needsEnd = false;
    private final Random random = new Random();
    private LevelLayout layout = null;
    /**
     * Pieces moved during one collapseColumns pass, kept without duplicates so each gets a single
     * startFall.
     */
    private List changedTokens = new ArrayList(63);
    private final float cellSize;

    final Font font;
    private final ObjectPool popupPool;
    private final ObjectPool itemPool;
    private final Banner tinyBanner;
    private final Banner smallBanner;
    private final Banner mediumBanner;
    private final Banner largeBanner;

    // ========== Constructor ==========
    public GameBoard() {
        super(0.0F, 0.0F);
        // The board is 7 tile widths by 9 tile heights, using the same size entry that cellSize
        // reads.
        Size tileSize = Resources.loader.sizeOf(250);
        this.width = 7.0F * tileSize.width();
        this.height = 9.0F * tileSize.height();
        this.cellSize = Resources.loader.sizeOf(250).height();
        this.font = SoundManager.instance.getTimerFont();
        // Each pool is created with a capacity of 10.
        this.popupPool = new ScorePopupPool(this, 10);
        this.itemPool = new ItemPool(this, 10);
        this.tinyBanner = new Banner(0.0F, 0.0F, Resources.loader.regionOf(350));
        this.smallBanner = new Banner(0.0F, 0.0F, Resources.loader.regionOf(351));
        this.mediumBanner = new Banner(0.0F, 0.0F, Resources.loader.regionOf(352));
        this.largeBanner = new Banner(0.0F, 0.0F, Resources.loader.regionOf(353));
    }

    // ========== Private methods ==========
    private void dropAll() {
        for (int col = 0; col < 7; ++col) {
            settleColumn(8, col);
        }
        needsCheck = false;
        requestFall();
    }

    /**
     * Kinds 0 to 14 fall through to the default branch, which returns the new sprite; any other
     * kind returns null.
     */
    private BlockSprite createPiece(Tile tile, int kind) {
        BlockSprite block = null;
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                block = new BlockSprite(kind, tile);
            default:
                return block;
        }
    }

    private void attachLayoutEffect(BlockSprite block) {
        if (layout != null) {
            attachEffect(block, layout.edgeEffect());
        }
    }

    /**
     * Types 0 to 2 share LevelNode, which receives the type; any other value, including the 7 that
     * encodeState writes for no effect, leaves the overlay untouched.
     */
    private void attachEffect(BlockSprite block, int effectType) {
        SceneNode effect = null;
        switch (effectType) {
            case 0:
            case 1:
            case 2:
                effect = new LevelNode(block, effectType);
                break;
            case 3:
                effect = new ReleaseNode(block);
                break;
            case 4:
                effect = new ClearNode(block);
                break;
            case 5:
                effect = new BonusNode(block);
                break;
            case 6:
                effect = new SwapNode(block);
        }
        if (effect != null) {
            block.setOverlay(effect);
        }
    }

    /**
     * Picks a banner by match size: 5 or 6 uses the tiny one, 7 or 8 the small one, 9 or 10 the
     * medium one, and everything else the large one; clearTiles calls this only for more than 4
     * tiles.
     */
    private final void showBanner(int matchCount) {
        Banner banner;
        switch (matchCount) {
            case 5:
            case 6:
                banner = tinyBanner;
                break;
            case 7:
            case 8:
                banner = smallBanner;
                break;
            case 9:
            case 10:
                banner = mediumBanner;
                break;
            default:
                banner = largeBanner;
        }
        // Centred horizontally and placed at 0.66 of the free vertical space.
        float bx = (width() - banner.scaledWidth()) / 2.0F;
        float by = (height() - banner.scaledHeight()) * 0.66F;
        banner.place(bx, by, 1.0F);
        // BannerDoneCallback runs after a 2 second delay.
        banner.addAction(new DelayAction(2.0F, new BannerDoneCallback(this, banner)));
        addChild(banner);
        SoundManager.instance.playSound(27);
    }

    /**
     * Uses the layout's tileEffect value as the piece kind, so a layout must be set before
     * loadLevel calls this.
     */
    private BlockSprite pieceFor(Tile tile) {
        return createPiece(tile, layout.tileEffect());
    }

    /**
     * Scans from startRow up toward row 0, and fills each empty tile with the nearest busy piece
     * above it, animating the drop.
     */
    private final void settleColumn(int startRow, int col) {
        for (int row = startRow; row >= 0; --row) {
            if (tiles[row][col] != null && tiles[row][col].isEmpty()) {
                Tile empty = tiles[row][col];
                for (int r = row - 1; r >= 0; --r) {
                    if (tiles[r][col] != null) {
                        Tile filled = tiles[r][col];
                        if (!filled.isEmpty()) {
                            // A hitting piece above a gap stops the whole column, leaving the
                            // remaining gaps for a later pass.
                            if (filled.getItem().isHitting()) {
                                return;
                            }
                            if (filled.isBusy()) {
                                BlockSprite piece = filled.getItem();
                                filled.clearItem();
                                empty.setItem(piece);
                                piece.setBlock(empty);
                                piece.animateDrop(empty);
                                // Only one piece moves per gap; the outer loop then reaches the
                                // tile just vacated and fills it from further up. For example,
                                // with row 8 empty and rows 6 and 7 filled, row 8 takes row 7's
                                // piece, and then row 7 takes row 6's piece in the same pass.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when a fall is requested, and shifts the contents of columns left over every
     * column that holds no pieces, working in grid order before any piece starts moving.
     */
    private final void collapseColumns() {
        if (needsFall) {
            // rightmost becomes the highest column index with at least one piece, or -1 on an
            // empty board, which skips the shifting loop.
            int rightmost = -1;
            for (int c = 6; c >= 0; --c) {
                boolean hasItems = false;
                for (int r = 8; r >= 0; --r) {
                    if (tiles[r][c] != null && !tiles[r][c].isEmpty()) {
                        hasItems = true;
                        break;
                    }
                }
                if (hasItems) {
                    rightmost = c;
                    break;
                }
            }
            int c = 0;
            // When column c is empty, columns c+1..rightmost each move one step left, rightmost
            // shrinks, and c is tested again because a new column now sits in it. For example,
            // with column 0 empty and columns 1 to 3 filled, 1 to 3 move into 0 to 2, rightmost
            // drops to 2, and column 0 is then non-empty, so c advances.
            while (c < rightmost) {
                boolean emptyCol = true;
                for (int r = 8; r >= 0; --r) {
                    if (tiles[r][c] != null && !tiles[r][c].isEmpty()) {
                        emptyCol = false;
                        break;
                    }
                }
                if (emptyCol) {
                    for (int dst = c + 1; dst <= rightmost; ++dst) {
                        for (int r = 0; r < 9; ++r) {
                            if (tiles[r][dst] != null) {
                                Tile source = tiles[r][dst];
                                Tile target = tiles[r][dst - 1];
                                if (source != null && !source.isEmpty() && source.isBusy()) {
                                    // A target with no cell, or one that is still occupied, keeps
                                    // the piece where it is and requests another check, which
                                    // later drives another settle and fall.
                                    if (target == null || !target.isEmpty()) {
                                        requestCheck();
                                    } else {
                                        BlockSprite piece = source.getItem();
                                        source.clearItem();
                                        target.setItem(piece);
                                        piece.setBlock(target);
                                        // A piece can move more than once in a pass when several
                                        // empty columns are crossed; the list keeps it once.
                                        if (!changedTokens.contains(piece)) {
                                            changedTokens.add(piece);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    --rightmost;
                } else {
                    ++c;
                }
            }
            // Pieces start falling only after every shift is done, so each animates once toward
            // its final tile.
            if (!changedTokens.isEmpty()) {
                for (int i = 0; i < changedTokens.size(); ++i) {
                    BlockSprite piece = (BlockSprite) changedTokens.get(i);
                    piece.startFall();
                }
                changedTokens.clear();
                requestCheck();
            }
            needsFall = false;
            // A fall that moved nothing and blocked nothing leaves needsCheck false, which is what
            // triggers the end test.
            if (!needsCheck) {
                requestEnd();
            }
        }
    }

    /**
     * Despite the name, this is the gate for a pending check: it waits until every piece on the
     * board is idle and then runs dropAll.
     */
    private final void checkLevelClear() {
        if (needsCheck) {
            for (int r = 0; r < 9; ++r) {
                for (int c = 0; c < 7; ++c) {
                    Tile tile = tiles[r][c];
                    if (tile != null && !tile.isEmpty()) {
                        BlockSprite piece = tile.getItem();
                        if (!piece.isIdle()) {
                            return;
                        }
                    }
                }
            }
            dropAll();
        }
    }

    /**
     * Clears visited marks on every tile; the group searches in canSwap, scanForMatches and
     * checkLevelEnd rely on this running first.
     */
    private void refreshTiles() {
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                if (tiles[r][c] != null && tiles[r][c].isVisited()) {
                    tiles[r][c].unmarkVisited();
                }
            }
        }
    }

    /**
     * Removes all child nodes and every tile; score is kept so that loadLevel can add to it.
     */
    private void resetBoard() {
        clearChildren();
        resetState();
        won = false;
        busy = false;
        needsCheck = false;
        needsEnd = false;
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                tiles[r][c] = null;
            }
        }
    }

    /**
     * A column with no tiles gets -1 in both arrays.
     */
    private void computeColumnBounds() {
        for (int c = 0; c < 7; ++c) {
            lowestRow[c] = -1;
            highestRow[c] = -1;
            for (int r = 0; r < 9; ++r) {
                if (tiles[r][c] != null) {
                    if (lowestRow[c] == -1) {
                        lowestRow[c] = r;
                    }
                    highestRow[c] = r;
                }
            }
        }
    }

    /**
     * Links each tile to its existing neighbours: row-1 as left, row+1 as down, col-1 as right and
     * col+1 as up. A neighbour with no cell is skipped rather than set to null.
     */
    private void linkNeighbors() {
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                Tile tile = tiles[r][c];
                if (tile != null) {
                    if (r - 1 >= 0 && r - 1 < 9 && c >= 0 && c < 7 && tiles[r - 1][c] != null) {
                        tile.setLeft(tiles[r - 1][c]);
                    }
                    if (r + 1 >= 0 && r + 1 < 9 && c >= 0 && c < 7 && tiles[r + 1][c] != null) {
                        tile.setDown(tiles[r + 1][c]);
                    }
                    if (r >= 0 && r < 9 && c - 1 >= 0 && c - 1 < 7 && tiles[r][c - 1] != null) {
                        tile.setRight(tiles[r][c - 1]);
                    }
                    if (r >= 0 && r < 9 && c + 1 >= 0 && c + 1 < 7 && tiles[r][c + 1] != null) {
                        tile.setUp(tiles[r][c + 1]);
                    }
                }
            }
        }
    }

    // ========== Public API ==========
    public final Tile getTile(int row, int col) {
        // There is no range check; indices outside 9 by 7 throw ArrayIndexOutOfBoundsException.
        return tiles[row][col];
    }

    public final void setScore(int value) {
        score = value;
        Hud.instance.setScore(score);
    }

    /**
     * matchCount is the tile's position in its group, not the size of the group; the label comes
     * from popupPool and floats up from the tile's centre.
     */
    public final void showScorePopup(int matchCount, Tile tile) {
        // Positions 0 and 1 give 100, and later positions give (n+1)*100/2 with integer division:
        // 2 gives 150, 3 gives 200, 4 gives 250.
        int points = matchCount < 2 ? 100 : ((matchCount + 1) * 100) / 2;
        ScreenHolder holder = (ScreenHolder) popupPool.obtain();
        TextLabel scene = (TextLabel) holder.getScene();
        scene.setText(String.format("%d", points));
        float px = tile.x() + (tile.width() - scene.width()) / 2.0F;
        float py = tile.y() + (tile.height() - scene.height()) / 2.0F;
        scene.setPosition(px, py);
        scene.setAlpha(0.0F);
        scene.setScale(0.25F);
        // After a 0.1 s wait, the label moves up half a tile height over 1 s while scaling 0.25 to
        // 0.75 to 0.5 over 0.25 s. A fade starts at 0.875 s, so it ends together with the move.
        scene.addAction(new SequenceAction(new PopupDoneCallback(this, scene, holder), new WaitAction(0.1F), new ParallelAction(new MoveAction(1.0F, scene.y(), scene.y() - tile.height() / 2.0F), new SequenceAction(new ScaleAction(0.125F, 0.25F, 0.75F, scene.width() / 2.0F, scene.height() / 2.0F), new ScaleAction(0.125F, 0.75F, 0.5F, scene.width() / 2.0F, scene.height() / 2.0F)), new SequenceAction(new DelayAction(0.875F), new FadeAction(0.125F)))));
        addChild(scene);
        // The HUD total rises by the same points that the label shows.
        Hud.instance.addScore(points);
    }

    /**
     * Level 1 resets the running score and the HUD first; every level then adds a start bonus
     * before the tiles are built.
     */
    public final void loadLevel(int levelNumber, LevelLayout levelLayout) {
        resetBoard();
        level = levelNumber;
        if (level == 1) {
            score = 0;
            Hud.instance.reset();
        }
        // Levels 1, 4, 7 and so on add 5000; all others add 7000. Level 1 therefore starts at
        // 5000.
        score += level % 3 == 1 ? 5000 : 7000;
        Hud.instance.setScore(score);
        layout = levelLayout;
        for (int col = 0; col < 7; ++col) {
            boolean overlayPresent = false;
            for (int row = 0; row < 9; ++row) {
                int tx = levelLayout.cellX(row, col);
                int ty = levelLayout.cellY(row, col);
                if (tx != -1) {
                    // Layout coordinates are shifted by one in both axes.
                    Tile tile = new Tile(row, col, tx + 1, ty + 1);
                    tiles[row][col] = tile;
                    // Once a tile in this column reports isOverlay, the tiles at higher rows in
                    // the column get no piece; the overlay tile itself keeps its piece.
                    if (!overlayPresent) {
                        BlockSprite piece = pieceFor(tile);
                        tile.setItem(piece);
                        if (piece.isValid()) {
                            attachLayoutEffect(piece);
                        }
                        if (tile.isOverlay()) {
                            overlayPresent = true;
                        }
                    }
                }
            }
            // Stacks the column's pieces above the board in their grid order: the bottom piece
            // sits at -3 tile heights, the next at -4, and so on, so they enter from the top
            // without overlapping.
            int offset = 1;
            for (int row = 8; row >= 0; --row) {
                Tile tile = tiles[row][col];
                if (tile != null && !tile.isEmpty()) {
                    BlockSprite piece = tile.getItem();
                    piece.setPosition(tile.x() + (tile.width() - piece.width()) / 2.0F, -tile.height() * (offset + 2));
                    ++offset;
                }
            }
        }
        // Bounds and neighbour links need the whole grid built, so they come last.
        computeColumnBounds();
        linkNeighbors();
    }

    /**
     * Clears each listed tile at once, with no stagger, and gives it a popup scored by its index.
     */
    public void clearTiles(List tileList) {
        int matchCount = tileList.size();
        for (int i = 0; i < matchCount; ++i) {
            Tile tile = (Tile) tileList.get(i);
            tile.stopShine();
            tile.moveTo(0.0F, null);
            // A 6-tile group gives 100, 100, 150, 200, 250 and 300 points, 1100 in all, and the
            // tiny banner.
            showScorePopup(i, (Tile) tileList.get(i));
        }
        if (matchCount > 4) {
            showBanner(matchCount);
            if (matchCount >= 20) {
                bonusReady = true;
            }
        }
    }

    /**
     * Starts a MatchGroup on the centre tile plus up to five random idle, unmatched, non-empty
     * tiles; with no such tiles it does nothing.
     */
    public final void triggerBlast(Tile center) {
        candidates.clear();
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                Tile tile = tiles[r][c];
                if (tile != null && !tile.isEmpty()) {
                    BlockSprite piece = tile.getItem();
                    if (!tile.isMatched() && piece.isIdle()) {
                        candidates.add(tile);
                    }
                }
            }
        }
        // Picks up to 5 distinct idle tiles at random, plus the center. A repeat pick, or a pick of
        // the center, undoes the step with --i, which always ends because targets never exceeds the
        // number of candidates other than the center.
        if (!candidates.isEmpty()) {
            List chosen = new ArrayList();
            chosen.add(center);
            int targets = Math.min(5, candidates.size() - (candidates.contains(center) ? 1 : 0));
            for (int i = 0; i < targets; ++i) {
                Tile tile = (Tile) candidates.get(random.nextInt(candidates.size()));
                BlockSprite piece = tile.getItem();
                if (piece.isIdle() && !chosen.contains(tile)) {
                    chosen.add(tile);
                } else {
                    --i;
                }
            }
            // The centre is always first in the list handed to MatchGroup.
            MatchGroup group = new MatchGroup(chosen, this);
            group.addAction(new MatchDoneCallback(this, group));
            addChild(group);
        }
    }

    /**
     * Flies the particle from the tile's centre to the centre of the countdown bar, then fades it
     * over 0.2 s; TileMoveDoneCallback leads the sequence.
     */
    public final void animateTileToTarget(Tile tile, FlyingSprite particle, CountdownBar target) {
        float fromX = tile.x() + (tile.width() - particle.scaledWidth()) / 2.0F;
        float fromY = tile.y() + (tile.height() - particle.scaledHeight()) / 2.0F;
        // The target position is shifted by this node's offsetX and offsetY before use.
        float toX = target.x() + target.scaledWidth() / 2.0F - particle.width() / 2.0F - offsetX;
        float toY = target.y() + target.scaledHeight() / 2.0F - particle.height() / 2.0F - offsetY;
        float distance = (float) Math.sqrt((fromX - toX) * (fromX - toX) + (fromY - toY) * (fromY - toY));
        // Duration is 0.1 s for every tile height of straight-line distance; 5 tile heights take
        // 0.5 s.
        float moveTime = 0.1F * (distance / tile.height());
        particle.setPosition(fromX, fromY);
        particle.addAction(new SequenceAction(new TileMoveDoneCallback(this, particle, target), new CurveAction(moveTime, fromX, toX, fromY, toY), new FadeAction(0.2F)));
        addChild(particle);
    }

    /**
     * Flies the particle from the tile's centre to a point, using the same 0.1 s per tile height
     * timing, and tints it toward 0.8 over the flight while it moves and then fades.
     */
    public final void animateTileToPoint(Tile tile, MovingSprite particle, PointTarget point) {
        float fromX = tile.x() + (tile.width() - particle.width()) / 2.0F;
        float fromY = tile.y() + (tile.height() - particle.height()) / 2.0F;
        float toX = point.getX() - offsetX;
        float toY = point.getY() - offsetY;
        float distance = (float) Math.sqrt((fromX - toX) * (fromX - toX) + (fromY - toY) * (fromY - toY));
        float moveTime = 0.1F * (distance / tile.height());
        particle.setPosition(fromX, fromY);
        particle.addAction(new ParallelAction(new TileSweepDoneCallback(this, particle, point), new SequenceAction(new CurveAction(moveTime, fromX, toX, fromY, toY), new FadeAction(0.2F)), new TintAction(moveTime, particle.getColor(), 0.8F)));
        addChild(particle);
    }

    /**
     * Clears the whole line through origin: direction 0 walks the column and 1 walks the row; any
     * other direction does nothing.
     */
    public final void sweepLine(Tile origin, SweepMotion sweep) {
        int row = origin.getIndex();
        int col = origin.getSlot();
        List forward = new ArrayList();
        List backward = new ArrayList();
        int orientation = sweep.direction();
        int stepDelay;
        switch (orientation) {
            case 0:
                forward.add(origin);
                for (int r = row; r < 9; ++r) {
                    Tile tile = tiles[r][col];
                    if (tile != null && tile != origin) {
                        BlockSprite piece = tile.getItem();
                        if (tile.isEmpty() || tile.isMatched() || piece.isHitting()) {
                            // Each step's delay is 0.1 s times the current list size. Because
                            // origin is added to forward first, the forward side starts at 0.1 s
                            // and the backward side at 0 s. Empty, matched or hitting tiles are
                            // only scheduled for removal and earn no popup.
                            tile.scheduleRemoval(forward.size() * 0.1F);
                        } else {
                            tile.moveTo(forward.size() * 0.1F, null);
                            showScorePopup(forward.size(), tile);
                        }
                        forward.add(tile);
                    }
                }
                for (int r = row - 1; r >= 0; --r) {
                    Tile tile = tiles[r][col];
                    if (tile != null && tile != origin) {
                        BlockSprite piece = tile.getItem();
                        if (tile.isEmpty() || tile.isMatched() || piece.isHitting()) {
                            tile.scheduleRemoval(backward.size() * 0.1F);
                        } else {
                            tile.moveTo(backward.size() * 0.1F, null);
                            showScorePopup(backward.size(), tile);
                        }
                        backward.add(tile);
                    }
                }
                break;
            case 1:
                forward.add(origin);
                for (int c = col; c < 7; ++c) {
                    Tile tile = tiles[row][c];
                    if (tile != null && tile != origin) {
                        BlockSprite piece = tile.getItem();
                        if (tile.isEmpty() || tile.isMatched() || piece.isHitting()) {
                            tile.scheduleRemoval(forward.size() * 0.1F);
                        } else {
                            tile.moveTo(forward.size() * 0.1F, null);
                            showScorePopup(forward.size(), tile);
                        }
                        forward.add(tile);
                    }
                }
                for (int c = col - 1; c >= 0; --c) {
                    Tile tile = tiles[row][c];
                    if (tile != null && tile != origin) {
                        BlockSprite piece = tile.getItem();
                        if (tile.isEmpty() || tile.isMatched() || piece.isHitting()) {
                            tile.scheduleRemoval(backward.size() * 0.1F);
                        } else {
                            tile.moveTo(backward.size() * 0.1F, null);
                            showScorePopup(backward.size(), tile);
                        }
                        backward.add(tile);
                    }
                }
                break;
            default:
                return;
        }
        // The row node's callback waits 0.3 s plus 0.2 s for each step of the longer side. With
        // origin in row 4 of a full column, forward has 5 entries and backward has 4, so the wait
        // is 1.3 s.
        stepDelay = Math.max(forward.size(), backward.size());
        PieceRow crossNode = new PieceRow(forward, backward, orientation);
        crossNode.addAction(new DelayAction(0.3F + 0.2F * stepDelay, new CrossDoneCallback(this, crossNode)));
        addChild(crossNode);
        requestCheck();
        SoundManager.instance.playSound(25);
    }

    /**
     * Clears visited marks first, then reports whether either tile yields a non-empty pair list.
     */
    public final boolean canSwap(Tile tileA, Tile tileB) {
        refreshTiles();
        List listA = tileA.collectPairs();
        List listB = tileB.collectPairs();
        return !listA.isEmpty() || !listB.isEmpty();
    }

    public final float getCellSize() {
        return cellSize;
    }

    @Override
    protected void update(float dt) {
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                if (tiles[r][c] != null) {
                    tiles[r][c].clearFlags();
                    tiles[r][c].update(dt);
                }
            }
        }
        checkLevelClear();
        collapseColumns();
        checkLevelEnd();
    }

    /**
     * Rebuilds the tiles from the layout like loadLevel, but takes pieces and effects from the
     * saved map and leaves the score alone.
     */
    public final void loadSavedLevel(int levelNumber, LevelLayout levelLayout) {
        resetBoard();
        level = levelNumber;
        layout = levelLayout;
        for (int col = 0; col < 7; ++col) {
            for (int row = 0; row < 9; ++row) {
                int tx = levelLayout.cellX(row, col);
                int ty = levelLayout.cellY(row, col);
                if (tx != -1) {
                    tiles[row][col] = new Tile(row, col, tx + 1, ty + 1);
                }
            }
        }
        String savedMap = GameStorage.getLastLevelMap();
        if (savedMap != null && savedMap.length() != 0) {
            String[] tokens = savedMap.split(",");
            for (int i = 0; i < tokens.length; ++i) {
                // Integer.parseInt throws on a token that is not a number. The token 33882887
                // decodes to effect 7, kind 3, row 5 and column 2.
                int token = Integer.parseInt(tokens[i]);
                int effect = token & 0xFF;
                int kind = (token >> 8) & 0xFF;
                int row = (token >> 16) & 0xFF;
                int col = (token >> 24) & 0xFF;
                // Tokens with an out-of-range row, column or kind are skipped, as are tokens whose
                // cell has no tile.
                if (row < 9 && col < 7 && kind < 15) {
                    Tile tile = tiles[row][col];
                    if (tile != null) {
                        BlockSprite piece = createPiece(tile, kind);
                        tile.setItem(piece);
                        // An effect of 7 or more, such as the no-effect marker, attaches nothing.
                        if (piece.isValid() && effect < 7) {
                            attachEffect(piece, effect);
                        }
                    }
                }
            }
            // The same stacking above the board as in loadLevel, so restored pieces drop in from
            // the top.
            for (int col = 0; col < 7; ++col) {
                int offset = 1;
                for (int row = 8; row >= 0; --row) {
                    Tile tile = tiles[row][col];
                    if (tile != null && !tile.isEmpty()) {
                        BlockSprite piece = tile.getItem();
                        piece.setPosition(tile.x() + (tile.width() - piece.width()) / 2.0F, -tile.height() * (offset + 2));
                        ++offset;
                    }
                }
            }
            computeColumnBounds();
            linkNeighbors();
        }
    }

    public final void showEffectAt(EffectSource source, float x, float y) {
        Hud.instance.playEffect(source, x, y);
    }

    /**
     * Clears the anchor's children that are non-empty, unmatched and idle, and then adds a
     * ClearGroup node for the anchor.
     */
    public final void clearGroup(Tile anchor) {
        List neighbors = anchor.getChildren();
        int count = 0;
        for (int i = 0; i < neighbors.size(); ++i) {
            Tile tile = (Tile) neighbors.get(i);
            BlockSprite piece = tile.getItem();
            if (!tile.isEmpty() && !tile.isMatched() && piece.isIdle()) {
                tile.moveTo(count * 0.1F, null);
                showScorePopup(count, tile);
                // count rises only for tiles that are cleared, so skipped tiles leave no gap in
                // the 0.1 s stagger or in the popup scores.
                ++count;
            }
        }
        requestCheck();
        ClearGroup group = new ClearGroup(anchor);
        group.addAction(new ClearDoneCallback(this, group));
        addChild(group);
        SoundManager.instance.playSound(17);
    }

    @Override
    protected void draw(GL10 gl, RenderContext ctx) {
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                if (tiles[r][c] != null) {
                    tiles[r][c].renderBase(gl, ctx);
                }
            }
        }
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                if (tiles[r][c] != null) {
                    tiles[r][c].renderItem(gl, ctx);
                }
            }
        }
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                if (tiles[r][c] != null) {
                    tiles[r][c].render(gl, ctx);
                }
            }
        }
    }

    /**
     * Set by checkLevelEnd when no tile yields a group; reset only by resetBoard.
     */
    public final boolean isWon() {
        return won;
    }

    public final boolean isBonusReady() {
        return bonusReady;
    }

    public final void clearBonus() {
        bonusReady = false;
    }

    public final void requestCheck() {
        needsCheck = true;
    }

    public final void requestFall() {
        needsFall = true;
    }

    public final void requestEnd() {
        needsEnd = true;
    }

    public final int getScore() {
        return score;
    }

    /**
     * Clears every idle group found in one sweep of the board; tiles already marked visited are
     * skipped. A group that holds any non-idle piece is left for a later scan.
     */
    public final void scanForMatches() {
        refreshTiles();
        boolean found = false;
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                Tile tile = tiles[r][c];
                if (tile != null && !tile.isEmpty() && !tile.isVisited()) {
                    List group = tile.collectPairs();
                    if (!group.isEmpty()) {
                        boolean allIdle = true;
                        for (int i = 0; i < group.size(); ++i) {
                            Tile groupTile = (Tile) group.get(i);
                            BlockSprite piece = groupTile.getItem();
                            if (!piece.isIdle()) {
                                allIdle = false;
                                break;
                            }
                        }
                        if (allIdle) {
                            clearTiles(group);
                            found = true;
                        }
                    }
                }
            }
        }
        // A single check and sound are used however many groups were cleared.
        if (found) {
            requestCheck();
            SoundManager.instance.playSound(14);
        }
    }

    /**
     * Waits until every piece is idle, then searches for any group; finding none sets won. The
     * flag is cleared only after that search runs, so a busy board retries on the next frame.
     */
    public final void checkLevelEnd() {
        if (needsEnd) {
            for (int r = 0; r < 9; ++r) {
                for (int c = 0; c < 7; ++c) {
                    Tile tile = tiles[r][c];
                    if (tile != null && !tile.isEmpty()) {
                        BlockSprite piece = tile.getItem();
                        if (!piece.isIdle()) {
                            return;
                        }
                    }
                }
            }
            refreshTiles();
            boolean stuck = true;
            // The inner break and the outer stuck test together stop the search at the first group
            // found.
            for (int r = 0; r < 9 && stuck; ++r) {
                for (int c = 0; c < 7; ++c) {
                    Tile tile = tiles[r][c];
                    if (tile != null && !tile.isEmpty() && !tile.isVisited()) {
                        List group = tile.collectGroup();
                        if (group != null) {
                            stuck = false;
                            break;
                        }
                    }
                }
            }
            if (stuck) {
                won = true;
            }
            needsEnd = false;
        }
    }

    /**
     * Re-drops every piece onto its own tile and requests the end test.
     */
    public final void applyBoardEffects() {
        for (int r = 0; r < 9; ++r) {
            for (int c = 0; c < 7; ++c) {
                Tile tile = tiles[r][c];
                if (tile != null && !tile.isEmpty()) {
                    BlockSprite piece = tile.getItem();
                    piece.animateDrop(tile);
                }
            }
        }
        requestEnd();
    }

    public final void onIdle() {
    }

    /**
     * Writes every piece as a packed int in column-major order, separated by commas, in the format
     * that loadSavedLevel reads back; an empty board gives an empty string.
     */
    public String encodeState() {
        String encoded = new String();
        boolean first = true;
        for (int col = 0; col < 7; ++col) {
            for (int row = 0; row < 9; ++row) {
                Tile tile = tiles[row][col];
                if (tile != null && !tile.isEmpty()) {
                    BlockSprite piece = tile.getItem();
                    SceneNode effect = piece.getOverlay();
                    // packed as effect | kind << 8 | row << 16 | col << 24, 7 meaning no effect
                    int effectType = effect == null ? 7 : effect.getLayer();
                    // Adding the shifted fields matches OR-ing them as long as each field is below
                    // 256; kind stays below 15, row below 9 and column below 7.
                    int packed = effectType + (piece.getKind() << 8) + (row << 16) + (col << 24);
                    // The first flag keeps a leading comma out of the string.
                    if (first) {
                        encoded = new StringBuilder(String.valueOf(encoded)).append(packed).toString();
                        first = false;
                    } else {
                        encoded = new StringBuilder(String.valueOf(encoded)).append(",").append(packed).toString();
                    }
                }
            }
        }
        return encoded;
    }
}
