/*
 * One jewel block on the board. It draws its atlas image plus either an idle pulse or a hit spin,
 * and keeps a state: 0 idle, 1 moving, 2 breaking, 3 removed. Move, drop, slide and break actions
 * set the state, and their end listeners set it back. Only state 0 counts as idle, and
 * BlockSelector requires that before it selects or swaps. A finished move ends in onFinished,
 * which starts the board's match scan.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

import action.Action;
import action.CurveAction;
import action.DelayAction;
import action.FadeAction;
import action.MoveAction;
import action.SequenceAction;
import action.SlideAction;
import anim.Motion;
import app.scene2.SceneNode;
import easing.EaseIn;
import fx.PulseMotion;
import fx.SpinMotion;
import render.RenderContext;
import service.GameStorage;
import service.Resources;
import sprite.Sprite;

public class BlockSprite extends Sprite {
    /**
     * Selects atlas region 200 + kind; isValid and canMerge treat kinds 0 to 14 as ordinary
     * blocks.
     */
    private final int kind;
    private final Motion idleAnim;
    private final Motion hitAnim;
    /**
     * The running move or drop, kept so that starting a new one removes the old one first.
     */
    Action tween = null;
    protected Tile target = null;
    /**
     * 0 idle, 1 moving, 2 breaking, 3 removed; listeners in this package write it directly.
     */
    protected int state = 0;
    SceneNode overlay = null;

    public BlockSprite(int i, Tile tile) {
        // Every kind is sized from region 200, so all blocks share one footprint.
        super(0.0f, 0.0f, Resources.atlas.region(i + 0 + 200), Resources.atlas.fitSize(Resources.atlas.region(200).getWidth(), Resources.atlas.region(200).getHeight()));
        this.kind = i;
        this.target = tile;
        // Standard alpha blending, GL_SRC_ALPHA with GL_ONE_MINUS_SRC_ALPHA.
        setBlendFunc(770, 771);
        this.idleAnim = new PulseMotion(getWidth() / 4.0f, getHeight() / 4.0f, getWidth() / 3.0f, i);
        this.hitAnim = new SpinMotion(getWidth() / 4.0f, getHeight() / 4.0f, getWidth() / 2.0f, i);
    }

    public final int getKind() {
        return this.kind;
    }

    /**
     * Idle and moving states advance the pulse, breaking advances the spin, and once removed (3)
     * neither the animations nor the overlay update.
     */
    @Override
    protected void update(float f) {
        super.update(f);
        if (this.state == 0 || this.state == 1) {
            this.idleAnim.update(f);
        } else if (this.state == 2) {
            this.hitAnim.update(f);
        }
        if (this.state != 3 && this.overlay != null) {
            this.overlay.update(f);
        }
    }

    /**
     * Extras are drawn in the sprite's own transform, between the push and the pop; in state 3
     * only the base sprite is drawn.
     */
    @Override
    protected void draw(GL10 gl, RenderContext rc) {
        super.draw(gl, rc);
        gl.glPushMatrix();
        applyTransform(gl);
        if (this.state == 0 || this.state == 1) {
            this.idleAnim.draw(gl, rc);
            if (this.overlay != null) {
                this.overlay.draw(gl, rc);
            }
        } else if (this.state == 2) {
            this.hitAnim.draw(gl, rc);
            if (this.overlay != null) {
                this.overlay.draw(gl, rc);
            }
        }
        gl.glPopMatrix();
    }

    public final void setOverlay(SceneNode sceneNode) {
        this.overlay = sceneNode;
    }

    public final void setBlock(Tile tile) {
        this.target = tile;
    }

    /**
     * Starts breaking: the listener runs when the sequence ends, after the delay and a 0.3 s fade.
     */
    public void playBreak(Tile tile, float delay, Runnable runnable) {
        this.state = 2;
        runAction(new SequenceAction(new SpriteRemoveListener(this, tile, runnable), new DelayAction(delay), new FadeAction(0.3f)));
        // The eliminated count goes up as soon as the break starts, not when it ends.
        GameStorage.setJewelsEliminated(GameStorage.getJewelsEliminated() + 1);
    }

    /**
     * The sprite is bound to the new tile and its target right away, before the animation ends, so
     * tile.getItem already returns it during the move.
     */
    public final void animateMove(Tile tile, Runnable runnable) {
        this.state = 1;
        if (this.tween != null) {
            removeAction(this.tween);
        }
        tile.setItem(this);
        this.target = tile;
        float targetX = tile.getX() + ((tile.getWidth() - getWidth()) / 2.0f);
        float targetY = tile.getY() + ((tile.getHeight() - getHeight()) / 2.0f);
        float dist = (float) Math.sqrt((double) (((targetX - this.posX) * (targetX - this.posX)) + ((targetY - this.posY) * (targetY - this.posY))));
        // The duration is 0.35 s per tile height travelled; a move of one 80-unit tile takes 0.35
        // s.
        float f = dist * 0.35f / tile.getHeight();
        this.tween = new CurveAction(f, getX(), targetX, getY(), targetY, new SpriteFadeListener(this, runnable));
        runAction(this.tween);
    }

    public boolean canMerge(BlockSprite blockSprite) {
        // True only for the same kind, with both kinds below 15.
        return this.kind == blockSprite.kind && this.kind < 15 && blockSprite.kind < 15;
    }

    /**
     * Falls to just short of the tile at a distance-based speed, then covers the last 0.9 tile
     * height in 0.4 s with ease-in. With tile height 80, startY 0 and targetY 400: midY is 328,
     * and the first leg takes 328*0.1/80 = 0.41 s. The target tile is not rebound here.
     */
    public final void animateDrop(Tile tile) {
        this.state = 1;
        if (this.tween != null) {
            removeAction(this.tween);
        }
        float startY = getY();
        float targetY = tile.getY() + ((tile.getHeight() - getHeight()) / 2.0f);
        float midY = targetY - (tile.getHeight() * 0.9f);
        // The reset listener runs when the sequence ends, so the state is back to idle once the
        // fall is over.
        this.tween = new SequenceAction(new SpriteResetListener(this), new MoveAction(((midY - startY) * 0.1f) / tile.getHeight(), startY, midY), new MoveAction(0.4f, midY, targetY, EaseIn.create()));
        runAction(this.tween);
    }

    /**
     * Kinds 0 to 14 are valid.
     */
    public boolean isValid() {
        return this.kind >= 0 && this.kind < 15;
    }

    /**
     * Stops every action and restarts the idle pulse; the state and tween fields are left
     * unchanged.
     */
    @Override
    public void tick() {
        super.tick();
        stopActions();
        this.idleAnim.restart();
    }

    public SceneNode getOverlay() {
        return this.overlay;
    }

    public final boolean isIdle() {
        return this.state == 0;
    }

    public final boolean isHitting() {
        return this.state == 2;
    }

    public final boolean isMoving() {
        return this.state == 1;
    }

    /**
     * Needs BlockSelector.instance to be set.
     */
    protected void onFinished() {
        BlockSelector.instance.dropBlocks();
    }

    /**
     * Slides horizontally to centre on the target tile, taking 0.1 s per tile width of distance;
     * SpriteStateListener returns the sprite to idle.
     */
    public final void startFall() {
        this.state = 1;
        float startX = getX();
        float endX = this.target.getX() + ((this.target.getWidth() - getWidth()) / 2.0f);
        runAction(new SlideAction(0.1f * Math.abs(startX - endX) / this.target.getWidth(), startX, endX, new SpriteStateListener(this)));
    }
}
