/*
 * One cell of a grid jewel-matching board, drawn as a tiled sprite whose tile index is its mood,
 * holding an optional Jewel, links to up to four neighbour cells, a bit mask of marks and a status
 * of normal, frozen or locked. The board wires the neighbour links through the setters, and the
 * search methods getSelSet, getLink and getSwapPare walk those links, setting the default mark on
 * each cell they take so that no cell is visited twice. Marks stay set after a search unless the
 * search clears them, and every search skips marked cells, so marks left over change the next
 * result. Update and draw pass on to the indicators, the jewel and the overlay for the current
 * status. Clearing a match schedules the release of frozen or locked neighbours, and each release
 * sets the status back to normal only when its fade ends, then asks GameBoardHelper to recheck
 * lines.
 */
package com.valberia.jewelsminer.jewels;

import com.valberia.jewelsminer.control.HintIndicator;
import com.valberia.jewelsminer.control.SelectionIndicator;
import com.valberia.jewelsminer.control.ThunderIndicator;
import com.valberia.jewelsminer.control.TouchArrow;
import com.valberia.jewelsminer.effects.LockEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * A Sprite subclass whose neighbour links and marks tie it to the other cells of the same board;
 * the resource constants come from ResConst.
 */
public class Block extends TiledSprite implements ResConst {

    /**
     * Frozen and locked cells are excluded from every search and return to normal only through
     * removeFrozenStatus or removeLockedStatus.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FROZEN = 1;
    public static final int STATUS_LOCKED = 2;
                                               
    /**
     * The single mark bit used by the no-argument mark, unmark and isMarked, and so by all the
     * search routines.
     */
    private final static int MASK_DEFAULT  = 0x00000001;

    /**
     * The mood is passed straight to setCurrentTileIndex, so it doubles as the tile of TEX_BLOCK
     * shown; isOpen tests for mood 0.
     */
    public static final int MOOD_NONE     = -1;
    public static final int MOOD_OPEN     = 0;
    public static final int MOOD_LEVEL_1  = 1;
    public static final int MOOD_LEVEL_2  = 2;
    public static final int MOOD_LEVEL_3  = 3;

    private Jewel           mJewel        = null;
    /**
     * Each bit is an independent mark, so different searches can use different bits on the same
     * cell.
     */
    private int             mMarkTag      = 0;
    private int             mMood         = -1;
    private int             mStatus       = STATUS_NORMAL;

    /**
     * Indices run clockwise, up 0, right 1, down 2, left 3; getSwapPare relies on reading the same
     * index twice to step two cells in one direction, and showTouchArrow passes the index to the
     * arrow.
     */
    public static final int NEIGHBOR_COUNT = 4;

    public static final int NEIGHBOR_UP    = 0;
    public static final int NEIGHBOR_DOWN  = 2;
    public static final int NEIGHBOR_LEFT  = 3;
    public static final int NEIGHBOR_RIGHT = 1;

    /**
     * Axis selectors for the three-argument checkLink; horizontal scans left and right first,
     * vertical scans up and down first.
     */
    public static final int CHECK_DIR_HORIENTAL = 0;
    public static final int CHECK_DIR_VERTICAL = 1;

    /**
     * A null slot means there is no cell on that side, which isBgVisible and every search treat as
     * the board's edge.
     */
    private final Block[] mNeighbors = new Block[NEIGHBOR_COUNT];

    private boolean        mIsOnThunderFlash = false;

    private final int mRow;
    private final int mCol;

    private TouchArrow mTouchArrow;
    private ThunderIndicator mThunderIndicator;
    private HintIndicator mHintIndicator;
    private SelectionIndicator mSelectionIndicator;
    
    private final Sprite mFrozenEffect;
    private final LockEffect mLockedEffect;

    public Block(int row, int col, int mood, int status) {
        super(0, 0, TexLib.instance.getTiledTextureRegin(TEX_BLOCK),
                TexLib.instance.getVertexBuffer(TexLib.instance
                        .getTiledTextureRegin(TEX_BLOCK)
                        .getTileWidth(), TexLib.instance
                        .getTiledTextureRegin(TEX_BLOCK)
                        .getTileHeight()));

        this.mRow = row;
        this.mCol = col;

        this.mMood = mood;

        this.mStatus = status;

        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        setCurrentTileIndex(mood);

        // Cells are laid out by index, so with 40 by 40 tiles the cell at row 2, column 3 sits at
        // (120, 80) in its parent.
        float x = col * getWidth();
        float y = row * getHeight();

        setPosition(x, y);

        // Every cell starts unlinked; the board must call the neighbour setters before any search
        // or touch arrow can work.
        for (int i = 0; i < mNeighbors.length; i++) {
            mNeighbors[i] = null;
        }

        // The indicators are sized to the cell and drawn in its local space by onDrawEffects.
        mTouchArrow = new TouchArrow(getWidth(), getHeight());
        mThunderIndicator = new ThunderIndicator(getWidth(), getHeight());
        mHintIndicator = new HintIndicator(getWidth(), getHeight());
        mSelectionIndicator = new SelectionIndicator(getWidth(), getHeight());
        
        mFrozenEffect = new Sprite(0,0,TexLib.instance.getTextureRegin(TEX_BLOCK_FROZEN),
                TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegin(TEX_BLOCK_FROZEN).getWidth(),
                        TexLib.instance.getTextureRegin(TEX_BLOCK_FROZEN).getHeight()));
        // Centres the frozen overlay on the cell, e.g. a 36 pixel overlay on a 40 pixel cell is
        // placed at offset 2.
        mFrozenEffect.setPosition((getWidth() - mFrozenEffect.getWidth()) / 2,(getHeight() - mFrozenEffect.getHeight()) / 2);
        
        mLockedEffect = new LockEffect(this);
    }

    public final int getRow() {
        return mRow;
    }

    public final int getCol() {
        return mCol;
    }

    public final Jewel getJewel() {
        return this.mJewel;
    }

    public final void setJewel(Jewel jewel) {
        this.mJewel = jewel;
    }

    public final int getStatus() {
        return this.mStatus;
    }

    public final boolean isLocked() {
        return (mStatus == STATUS_LOCKED);
    }

    public final boolean isFrozen() {
        return (mStatus == STATUS_FROZEN);
    }

    public final boolean isStatusNormal() {
        return (mStatus == STATUS_NORMAL);
    }

    public final Block getNeighborUp() {
        return mNeighbors[NEIGHBOR_UP];
    }

    public final void setNeighborUp(Block up) {
        mNeighbors[NEIGHBOR_UP] = up;
    }

    public final Block getNeighborLeft() {
        return mNeighbors[NEIGHBOR_LEFT];
    }

    public final void setNeighborLeft(Block left) {
        mNeighbors[NEIGHBOR_LEFT] = left;
    }

    public final Block getNeighborRight() {
        return mNeighbors[NEIGHBOR_RIGHT];
    }

    public final void setNeighborRight(Block right) {
        mNeighbors[NEIGHBOR_RIGHT] = right;
    }

    public final Block getNeighborDown() {
        return mNeighbors[NEIGHBOR_DOWN];
    }

    public final void setNeighborDown(Block down) {
        mNeighbors[NEIGHBOR_DOWN] = down;
    }

    /**
     * ORs bits in, so marking with 0x3 sets two marks at once and leaves the others untouched.
     */
    public final void mark(int markTage) {
        this.mMarkTag |= markTage;
    }

    public final void mark() {
        mark(MASK_DEFAULT);
    }

    /**
     * Clears only the given bits; other marks survive.
     */
    public final void unmark(int markTage) {
        this.mMarkTag &= ~markTage;
    }

    public final void unmark() {
        unmark(MASK_DEFAULT);
    }

    public final void clearMark() {
        mMarkTag = 0;
    }

    /**
     * True when any of the given bits is set, e.g. tag 0b101 tested with 0b100 yields 4 and so
     * true.
     */
    public final boolean isMarked(int markTage) {
        return ((mMarkTag & markTage) > 0);
    }

    public final boolean isMarked() {
        return isMarked(MASK_DEFAULT);
    }

    public final int getMarkTag(int markTage) {
        return (mMarkTag & markTage);
    }

    /**
     * Builds a new list in the order up, right, down, left, leaving out missing sides, so a corner
     * cell yields two entries.
     */
    public final List<Block> getNeighbors() {
        List<Block> results = new ArrayList<Block>();

        for (int i = 0; i < NEIGHBOR_COUNT; i++) {
            if (this.mNeighbors[i] != null) {
                results.add(mNeighbors[i]);
            }
        }

        return results;
    }

    public final boolean isEmpty() {
        return mJewel == null;
    }

    public final boolean isOpen() {
        return mMood == MOOD_OPEN;
    }

    public final boolean isSelected() {
        return false;
    }
    
    /**
     * isEmpty is tested first so a cell without a jewel never reaches getType.
     */
    public final boolean isFinalStarBlock(){
        return !isEmpty() && (mJewel.getType() == TYPE_FINAL_STAR);
    }

    /**
     * True when at least one side has no neighbour, i.e. the cell lies on an edge of the linked
     * area.
     */
    public final boolean isBgVisible() {

        return (mNeighbors[NEIGHBOR_UP] == null) || (mNeighbors[NEIGHBOR_RIGHT] == null)
                || (mNeighbors[NEIGHBOR_DOWN] == null) || (mNeighbors[NEIGHBOR_LEFT] == null);

    }

    /**
     * Ready means the jewel is idle, while movable also accepts a jewel already moving.
     */
    public final boolean isReadyForAction() {
        return (mJewel != null) && (mJewel.isReady());
    }

    public final boolean isJewelMovable() {
        return (mJewel != null) && (mJewel.isReady() || mJewel.isOnMove());
    }

    public final boolean isOnThunderFlash() {
        return mIsOnThunderFlash;
    }

    public final void setOnThunderFlash(boolean isOnThunderFlash) {
        this.mIsOnThunderFlash = isOnThunderFlash;
    }

    /**
     * Rotates about the vertical axis through the rotation centre, which turns the cell like a
     * card; culling is turned off first so the back face is still drawn, and drawVertices turns it
     * back on after drawing.
     */
    @Override
    protected void applyRotation(GL10 pGL) {
        GLHelper.disableCulling(pGL);
        final float rotation = this.mRotation;
        if(rotation != 0) {
            final float rotationCenterX = this.mRotationCenterX;
            final float rotationCenterY = this.mRotationCenterY;
            pGL.glTranslatef(rotationCenterX, rotationCenterY, 0);
            pGL.glRotatef(rotation, 0, 1, 0);
            pGL.glTranslatef(-rotationCenterX, -rotationCenterY, 0);
        }
    }

    @Override
    protected void drawVertices(GL10 pGL, Camera pCamera) {
        super.drawVertices(pGL, pCamera);
        GLHelper.enableCulling(pGL);
    }
    
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // The superclass call advances this cell's own shape modifiers, which carry the delayed
        // neighbour releases.
        super.onManagedUpdate(pSecondsElapsed);

        mTouchArrow.onUpdate(pSecondsElapsed);
        mThunderIndicator.onUpdate(pSecondsElapsed);
        mHintIndicator.onUpdate(pSecondsElapsed);
        mSelectionIndicator.onUpdate(pSecondsElapsed);

        // A final star jewel is neither updated nor drawn by its cell.
        if (mJewel != null && !isFinalStarBlock()) {
            mJewel.onUpdate(pSecondsElapsed);
        }
        
        // Only the overlay for the current status is advanced, matching what onDrawEffects draws.
        if(mStatus == STATUS_FROZEN){
            mFrozenEffect.onUpdate(pSecondsElapsed);
            
        }else if(mStatus == STATUS_LOCKED){
            mLockedEffect.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Drops the jewel and any pending modifiers, including a scheduled neighbour release; links,
     * marks and status are left as they are.
     */
    @Override
    public void reset() {
        super.reset();

        mJewel = null;
        clearShapeModifiers();
    }

    /**
     * Uses a half-open rectangle in parent coordinates, so a point on the shared edge of two cells
     * belongs to just one of them; rotation and scale are not taken into account.
     */
    @Override
    public boolean contains(float pX, float pY) {
        return (pX >= mX) && (pX < mX + mWidth) && (pY >= mY) && (pY < mY + mHeight);
    }

    /**
     * Jewels are drawn in a separate pass from the cell sprite, so the caller decides what lies
     * above them.
     */
    public final void onDrawJewels(GL10 pGL, Camera pCamera) {
        if (mJewel != null && !isFinalStarBlock()) {
            mJewel.onDraw(pGL, pCamera);
        }
    }

    /**
     * Pushing the matrix and applying this cell's translation and scale lets each indicator draw
     * at its local coordinates; the pop restores the caller's matrix.
     */
    public final void onDrawEffects(GL10 pGL, Camera pCamera) {
        pGL.glPushMatrix();
        {
            this.applyTranslation(pGL);
            this.applyScale(pGL);

            mThunderIndicator.onDraw(pGL, pCamera);
            mHintIndicator.onDraw(pGL, pCamera);
            mSelectionIndicator.onDraw(pGL, pCamera);
            mTouchArrow.onDraw(pGL, pCamera);
            
            // The status overlay is drawn last, on top of the indicators.
            if(mStatus == STATUS_FROZEN){
                mFrozenEffect.onDraw(pGL, pCamera);
            }else if(mStatus == STATUS_LOCKED){
                mLockedEffect.onDraw(pGL, pCamera);
            }
        }
        pGL.glPopMatrix();
    }

    public final void onTouchIn() {
    }

    /**
     * Restores the mood tile, undoing any other tile set on this cell.
     */
    public final void onTouchOut() {
        mThunderIndicator.hide();
        setCurrentTileIndex(mMood);
    }

    /**
     * After delayTime seconds each neighbour is thawed if frozen, or else unlocked if locked; the
     * delay runs on this cell, so reset cancels it.
     */
    public final void onTrunBlock(float delayTime) {

        addShapeModifier(new DelayModifier(delayTime, new IShapeModifier.IShapeModifierListener() {

            @Override
            public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
                // post change
                for (int i = 0; i < NEIGHBOR_COUNT; i++) {
                    if (mNeighbors[i] != null) {

                        if (mNeighbors[i].isFrozen()) {
                            mNeighbors[i].removeFrozenStatus();
                        }

                        else if (mNeighbors[i].isLocked()) {
                            mNeighbors[i].removeLockedStatus();
                        }
                    }
                }
            }
        }));

    }

    /**
     * Does nothing unless the jewel is idle; otherwise schedules the same delayed neighbour
     * release as onTrunBlock, then acts on this cell.
     */
    public final void onSameJewelMated(float delayTime, final Runnable onFinished) {
        if (mJewel != null && mJewel.isReady()) {
            // jewel destroying

            addShapeModifier(new DelayModifier(delayTime, new IShapeModifier.IShapeModifierListener() {

                @Override
                public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
                    // post change
                    for (int i = 0; i < NEIGHBOR_COUNT; i++) {
                        if (mNeighbors[i] != null) {

                            if (mNeighbors[i].isFrozen()) {
                                mNeighbors[i].removeFrozenStatus();
                            }

                            else if (mNeighbors[i].isLocked()) {
                                mNeighbors[i].removeLockedStatus();
                            }
                        }
                    }
                }
            }));

            // A frozen or locked cell only loses its status and keeps its jewel, and onFinished
            // runs only in the destroy branch.
            if (isFrozen()) {
                removeFrozenStatus();
            } else if (isLocked()) {
                removeLockedStatus();
            } else if (mJewel != null && !mJewel.isOnDestroy()) {
                mJewel.destroy(this, delayTime, new Runnable() {
                    @Override
                    public void run() {
                        // A final star jewel stays in its cell after its destroy ends.
                        if (!isFinalStarBlock())
                            removeJewel();

                        if (onFinished != null)
                            onFinished.run();
                    }

                });
            }

            mThunderIndicator.hide();
        }
    }

    public final void removeJewel() {
        this.mJewel = null;
    }

    public final void showThunderIndicator() {
        mThunderIndicator.show();
    }

    public final void showTouchArrow(Block neightbor) {
        // The arrow points to the slot holding the given neighbour; a block that is not a
        // neighbour leaves the index at 0, up.
        int direc = 0;

        for (int i = 0; i < NEIGHBOR_COUNT; i++) {
            if (mNeighbors[i] == neightbor) {
                direc = i;
            }
        }

        mTouchArrow.show(direc);

    }

    public final void hideTouchArrow() {
        mTouchArrow.hide();
    }

    /**
     * Finds two cells whose swap would complete a line of three with this cell and returns them,
     * the cell that receives the matching jewel first, both marked so later calls from other cells
     * skip them; null when none is found or this cell is not normal. E.g. in a row A A B A seen
     * from the first A, B and the last A are returned, and swapping them gives A A A B.
     */
    public final List<Block> getSwapPare() {
        if (!isStatusNormal())
            return null;

        boolean isFound = false;

        List<Block> linkListResult = new ArrayList<Block>(2);

        for (int i = 0; i < mNeighbors.length; i++) {

            // stop once a pair has been found
            if (isFound)
                break;

            // skip null neighbors
            // to perform boundary check
            if (mNeighbors[i] == null)
                continue;

            // skip marked
            if (mNeighbors[i].isMarked())
                continue;

            // skip empty
            if (mNeighbors[i].isEmpty())
                continue;

            // First pattern: the next cell already matches, so the cell two steps away must be
            // swapped with one of its own neighbours holding the same jewel.
            if (mNeighbors[i].getJewel().isEqual(mJewel) && mNeighbors[i].isStatusNormal()) {
                // Two steps away is off the board, so this direction cannot form a line.
                if (mNeighbors[i].mNeighbors[i] == null)
                    continue;

                // logic starts here -->
                // [own] - [2sel1] - [3sel1]
                // check 3sels pare
                // 3sel1 and 3sel2
                // (3sel2 x,y) = (2sel1 x,y)
                // 3sel2 is Marked (already selected)
                if (mNeighbors[i].mNeighbors[i].isMarked() || mNeighbors[i].mNeighbors[i].isEmpty())
                    continue;

                // sel2 is normal block
                if (!mNeighbors[i].mNeighbors[i].isStatusNormal())
                    continue;

                // check 3sel2s around
                // skip 3sels
                for (int i3sel2 = 0; i3sel2 < mNeighbors[i].mNeighbors[i].mNeighbors.length; i3sel2++) {

                    if (isFound)
                        break;

                    if (mNeighbors[i].mNeighbors[i].mNeighbors[i3sel2] == null)
                        continue;
                    if (mNeighbors[i].mNeighbors[i].mNeighbors[i3sel2] == mNeighbors[i].mNeighbors[i])
                        continue;
                    // The matching next cell is already part of the line and cannot be the swap
                    // partner.
                    if (mNeighbors[i].mNeighbors[i].mNeighbors[i3sel2] == mNeighbors[i])
                        continue;

                    // skip 3sel2s that are marked (already selected),
                    // for other direction

                    if (mNeighbors[i].mNeighbors[i].mNeighbors[i3sel2].isMarked()
                            || mNeighbors[i].mNeighbors[i].mNeighbors[i3sel2].isEmpty())
                        continue;

                    // isFound
                    // 3sel2x,y == own x,y

                    if (mNeighbors[i].mNeighbors[i].mNeighbors[i3sel2].getJewel()
                            .isEqual(mJewel)
                            && mNeighbors[i].mNeighbors[i].mNeighbors[i3sel2].isStatusNormal()) {

                        // The far cell receives the matching jewel, which completes own, next,
                        // far.
                        linkListResult.add(mNeighbors[i].mNeighbors[i]);
                        linkListResult.add(mNeighbors[i].mNeighbors[i].mNeighbors[i3sel2]);

                        mNeighbors[i].mNeighbors[i].mark();
                        mNeighbors[i].mNeighbors[i].mNeighbors[i3sel2].mark();

                        isFound = true;
                        break;
                    }

                }

            } else {

                // Second pattern: the next cell differs but the cell two steps away matches, so
                // the next cell must be swapped with one of its neighbours holding the same jewel.
                if (mNeighbors[i].mNeighbors[i] == null)
                    continue;

                // logic starts here -->
                // [own] - [2sel1] - [3sel1]
                // check 3sels pare
                // 3sel1 and 3sel2
                // (3sel2 x,y) = (2sel1 x,y)

                // 3sel1 is marked (already selected)
                if (mNeighbors[i].mNeighbors[i].isMarked() || mNeighbors[i].mNeighbors[i].isEmpty())
                    continue;

                // 3sel1 holds the same jewel as own
                if (!mNeighbors[i].mNeighbors[i].getJewel().isEqual(mJewel))
                    continue;

                // 3sel1 is normal block
                if (!mNeighbors[i].mNeighbors[i].isStatusNormal())
                    continue;

                // 2sel must be normal
                if (!mNeighbors[i].isStatusNormal())
                    continue;

                // check 3sel2s around
                // skip 3sels
                for (int i3sel2 = 0; i3sel2 < mNeighbors[i].mNeighbors.length; i3sel2++) {

                    if (isFound)
                        break;

                    if (mNeighbors[i].mNeighbors[i3sel2] == null)
                        continue;
                    // This cell and the far cell already form the ends of the line, so neither can
                    // be the swap partner.
                    if (mNeighbors[i].mNeighbors[i3sel2] == this)
                        continue;
                    if (mNeighbors[i].mNeighbors[i3sel2] == mNeighbors[i].mNeighbors[i])
                        continue;

                    // skip 3sel2s that are marked (already selected),
                    // for other direction
                    if (mNeighbors[i].mNeighbors[i3sel2].isMarked()
                            || mNeighbors[i].mNeighbors[i3sel2].isEmpty())
                        continue;

                    // 3sel2x,y == own x,y
                    if (mNeighbors[i].mNeighbors[i3sel2].getJewel().isEqual(mJewel)
                            && mNeighbors[i].mNeighbors[i3sel2].isStatusNormal()) {

                        // The gap cell receives the matching jewel, which completes own, gap, far.
                        linkListResult.add(mNeighbors[i]);
                        linkListResult.add(mNeighbors[i].mNeighbors[i3sel2]);

                        mNeighbors[i].mark();
                        mNeighbors[i].mNeighbors[i3sel2].mark();

                        isFound = true;
                        break;
                    }
                }
            }
        }

        // No pattern matched in any direction.
        if (!isFound) {
            linkListResult = null;
        }

        return linkListResult;
    }

    /** if can select, return selection list, else return null */
    public final List<Block> getSelSet() {
        // Frozen and locked cells cannot start a selection.
        if (!isStatusNormal())
            return null;

        List<Block> selSetListResult = new ArrayList<Block>(10);

        // checkSel marks every cell it collects; the loop below clears the mark from all but this
        // starting cell, which stays marked.
        checkSel(selSetListResult, mJewel);
        
        for (int i = 1; i < selSetListResult.size(); i++) {
            selSetListResult.get(i).unmark();
        }

        // Groups smaller than MIN_SELECTION are rejected; the start cell keeps its mark in that
        // case too.
        if (selSetListResult.size() < MIN_SELECTION) {
            selSetListResult.clear();
            return null;
        }

        return selSetListResult;

    }

    /**
     * 
     * collect all connected normal blocks holding an equal jewel
     */
    private void checkSel(List<Block> selSetList, Jewel jewel) {
        // Depth-first flood fill over the four links; marking before going on stops a cell from
        // being added twice or revisited, and the recursion is as deep as the longest path through
        // the group.
        if (!isMarked()) {
            selSetList.add(this);
        }
        mark();
        // find same in all marked lists
        // for all neighbors
        for (int i = 0; i < mNeighbors.length; i++) {

            // skip null neighbors
            // to perform boundary check
            if (mNeighbors[i] == null)
                continue;

            // skip block of NonNormal
            // since only Normal block can be selected
            if (!mNeighbors[i].isStatusNormal())
                continue;

            // skip empty
            if (mNeighbors[i].isEmpty())
                continue;

            // get neighbor's jewel,
            // skip if not the same as own
            // (own,1x),(1x,2x)
            if (!mNeighbors[i].getJewel().isEqual(jewel))
                continue;

            // skip if already marked
            if (mNeighbors[i].isMarked())
                continue;

            // get 1x,2x;store in selSetList[1x]
            // run checkSel(selSetList) for 1x
            mNeighbors[i].checkSel(selSetList, jewel);
        }
    }

    /**
     * Unlike getSelSet, a cell that is not normal yields an empty list rather than null.
     */
    public final List<Block> getLink() {
        List<Block> linkListResult = new ArrayList<Block>(10);

        if (!isStatusNormal())
            return linkListResult;

        // The horizontal pass collects the row run and the vertical branches from each of its
        // cells, and the vertical pass collects the column run and the horizontal branches from
        // each of its cells; shared marks keep a cell from being listed twice.
        checkLink(linkListResult, mJewel, CHECK_DIR_HORIENTAL);
        checkLink(linkListResult, mJewel, CHECK_DIR_VERTICAL);

        // A list holding only this cell counts as no link, so any run of two or more cells passes,
        // e.g. this cell and its matching right neighbour give a list of two.
        if (linkListResult.size() < 2) {
            for (int i = 1; i < linkListResult.size(); i++) {
                linkListResult.get(i).unmark();
            }
            
            // link not ok
            linkListResult.clear();
            
            return linkListResult;
        }

        return linkListResult;

    }

    /**
     * This cell is marked first, so the axis scan below lists only the other cells of the run.
     */
    private void checkLink(List<Block> linkList, Jewel jewel, int checkDir) {
        if (!isMarked()) {
            linkList.add(this);
        }
        mark();

        List<Block> linkListH = new ArrayList<Block>(10);
        List<Block> linkListT = new ArrayList<Block>(10);

        if (checkDir == CHECK_DIR_HORIENTAL) {
            checkLink(linkListH, mJewel, NEIGHBOR_LEFT, NEIGHBOR_RIGHT);
        } else {
            checkLink(linkListH, mJewel, NEIGHBOR_UP, NEIGHBOR_DOWN);
        }

        // At least one matching cell lies on the axis, so the run is kept and each of its cells is
        // scanned across the other axis.
        if (linkListH.size() >= 1) {

            linkList.addAll(linkListH);

            for (int i = 0; i < linkListH.size(); i++) {

                linkListT.clear();

                if (checkDir == CHECK_DIR_HORIENTAL) {
                    // Run cells are already marked, so only the new cells branching off them are
                    // added to linkListT.
                    linkListH.get(i).checkLink(linkListT, mJewel, NEIGHBOR_UP, NEIGHBOR_DOWN);
                } else {
                    linkListH.get(i).checkLink(linkListT, mJewel, NEIGHBOR_LEFT, NEIGHBOR_RIGHT);
                }

                if (linkListT.size() >= 1) {
                    linkList.addAll(linkListT);
                } else if (!linkListT.isEmpty()) {
                    for (int j = 0; j < linkListT.size(); j++) {
                        linkListT.get(j).unmark();
                    }
                }

            }
        } else {
            if (!linkListH.isEmpty()) {
                for (int i = 0; i < linkListH.size(); i++) {
                    linkListH.get(i).unmark();
                }
            }

        }
    }

    /**
     * Walks both ways along one axis from this cell, marking each visited cell and stopping at a
     * missing, non-normal, empty, marked or different cell; e.g. from the middle of A A A the left
     * and then the right A are added.
     */
    private void checkLink(List<Block> linkList, Jewel jewel, int dir1, int dir2) {

        if (!isMarked()) {
            linkList.add(this);
        }

        mark();

        if ((mNeighbors[dir1] != null) && mNeighbors[dir1].isStatusNormal()
                && !mNeighbors[dir1].isEmpty() && mNeighbors[dir1].getJewel().isEqual(mJewel)
                && !mNeighbors[dir1].isMarked()) {
            mNeighbors[dir1].checkLink(linkList, mJewel, dir1, dir2);
        }

        if ((mNeighbors[dir2] != null) && mNeighbors[dir2].isStatusNormal()
                && !mNeighbors[dir2].isEmpty() && mNeighbors[dir2].getJewel().isEqual(mJewel)
                && !mNeighbors[dir2].isMarked()) {
            mNeighbors[dir2].checkLink(linkList, mJewel, dir1, dir2);
        }

    }
    
    public final void showHint(){
        mHintIndicator.show();
    }
    
    public final void hideHint(){
        mHintIndicator.hide();
    }
    
    public final void showSelection(){
        mSelectionIndicator.show();
    }
    
    public final void hideSelection(){
        mSelectionIndicator.hide();
    }
    
    private final void removeFrozenStatus(){
        mFrozenEffect.clearShapeModifiers();
        // Flickers the overlay, fading out and in twice with 0.05 second pauses, then fades out
        // over 0.5 seconds, about 0.74 seconds in all; the cell stays frozen until the end, so a
        // second call in that time restarts the sequence.
        mFrozenEffect.addShapeModifier(new SequenceShapeModifier(
                new IShapeModifier.IShapeModifierListener(){

                    @Override
                    public void onModifierFinished(
                            IModifier<IShape> pModifier, IShape pItem) {
                        // Only now does the cell count as normal, so the line recheck can include
                        // it.
                        mStatus = STATUS_NORMAL;
                        GameBoardHelper.instance.checkSameLineJewels();
                    }
        
                },
                new FadeOutModifier(0.01f),
                new DelayModifier(0.05f),
                new FadeInModifier(0.01f),
                new DelayModifier(0.05f),
                new FadeOutModifier(0.01f),
                new DelayModifier(0.05f),
                new FadeInModifier(0.01f),
                new DelayModifier(0.05f),
                new FadeOutModifier(0.5f)));        
    }
    
    private final void removeLockedStatus(){        
        // The isOnDestroy guard lets the unlock play once even when several matches release the
        // same cell.
        if(!mLockedEffect.isOnDestroy()){
            mLockedEffect.destroy();
            mLockedEffect.clearShapeModifiers();
            mLockedEffect.addShapeModifier(new FadeOutModifier(0.5f, 
                    new IShapeModifier.IShapeModifierListener(){
    
                        @Override
                        public void onModifierFinished(
                                IModifier<IShape> pModifier, IShape pItem) {
                            mStatus = STATUS_NORMAL;
                            
                            // The flag is set before the recheck, presumably so the recheck also
                            // refills the board.
                            GameBoardHelper.instance.setGenerateNewJewelsFlag();
                            GameBoardHelper.instance.checkSameLineJewels();
                        }
            
                }));
            
            // The unlock sound plays at once, while the status changes only after the 0.5 second
            // fade.
            ResLib.instance.playSound(SOUND_UNLOCK);
        }
    }
}
