/*
 * One board cell: a tiled sprite placed by row and column that can hold a BlockSprite, links to up
 * to four neighbours, and draws its own effect layers. The mode field selects the state: 0 is
 * idle, 1 animates a hint badge and 2 fades an overlay, and the callbacks that end those
 * animations set it back to 0. Bit 1 of flags marks a tile as visited, so collectGroup and
 * collectPairs can walk neighbour links without looping. moveTo and scheduleRemoval spread the
 * hint and overlay animations to neighbours after a delay.
 */
package app.game;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import effect.OverlaySprite;
import game.sprite.DropSprite;
import game.sprite.GlowSprite;
import game.sprite.SpinningIcon;
import game.sprite.SpinningRing;
import modifier.DelayAction;
import modifier.FadeAction;
import modifier.SequenceAction;
import modifier.WaitAction;
import opengl.GLState;
import render.RenderContext;
import service.Resources;
import shape.LabelSprite;
import shape.Sprite;

public class Tile extends LabelSprite {
	private final int index;
	private final int slot;
	private int flags;
	/**
	 * Package-visible so the finishing listeners can set it back to 0; only idle tiles take part
	 * in the searches.
	 */
	int mode;
	private BlockSprite item;
	private SpinningIcon glowEffect;
	private SpinningRing flashEffect;
	private DropSprite dropEffect;
	private GlowSprite shineEffect;
	private final OverlaySprite overlay;
	private int state;
	private final Sprite hintBadge;
	/**
	 * Neighbour slots are 0 left, 1 up, 2 down and 3 right, filled by setLeft, setUp, setDown and
	 * setRight; a slot is null where there is no neighbour.
	 */
	final Tile[] children;
	private boolean locked;

	/**
	 * i is the row, j the column, k the starting frame of the tiled region and l the starting
	 * mode.
	 */
	public Tile(int i, int j, int k, int l) {
		super(0, 0, Resources.instance.getTiledRegion(250),
				Resources.instance.createBuffer(Resources.instance.getTiledRegion(250).getTileWidth(),
						Resources.instance.getTiledRegion(250).getTileHeight()));
		this.item = null;
		this.flags = 0;
		this.state = -1;
		this.children = new Tile[4];
		this.locked = false;
		index = i;
		slot = j;
		state = k;
		mode = l;
		setBlendFunction(770, 771);
		setTileIndex(k);
		// Example: column 2 and row 3 with 40 by 40 frames place the tile at (80, 120).
		setPosition(slot * getWidth(), index * getHeight());
		for (int i1 = 0; i1 < children.length; i1++)
			children[i1] = null;
		glowEffect = new SpinningIcon(getWidth(), getHeight());
		flashEffect = new SpinningRing(getWidth(), getHeight());
		dropEffect = new DropSprite(getWidth(), getHeight());
		shineEffect = new GlowSprite(getWidth(), getHeight());
		hintBadge = new Sprite(0, 0, Resources.instance.getRegion(269),
				Resources.instance.createBuffer(Resources.instance.getRegion(269).getWidth(),
						Resources.instance.getRegion(269).getHeight()));
		hintBadge.setPosition((getWidth() - hintBadge.getWidth()) / 2, (getHeight() - hintBadge.getHeight()) / 2);
		overlay = new OverlaySprite(this);
	}

	final void playBounce() {
		hintBadge.clearActions();
		// clearActions first, so a repeated call restarts the sequence instead of stacking a
		// second one. The ShineStopListener passed in sets mode 0 and drops blocks when the
		// sequence ends. The step durations add up to 0.74 s.
		hintBadge.addAction(new SequenceAction(new ShineStopListener(this),
				new FadeAction(0.01F), new DelayAction(0.05F),
				new WaitAction(0.01F), new DelayAction(0.05F),
				new FadeAction(0.01F), new DelayAction(0.05F),
				new WaitAction(0.01F), new DelayAction(0.05F),
				new FadeAction(0.5F)));
	}

	final void playOverlay() {
		// An overlay that is already active is left alone, so triggers from several neighbours do
		// not restart its fade.
		if (overlay.isActive())
			return;
		overlay.activate();
		overlay.clearActions();
		overlay.addAction(new FadeAction(0.5F, new BoardResetListener(this)));
	}

	/**
	 * Depth-first flood fill over all four neighbours. A neighbour joins when it is idle, holds an
	 * item, that item canMerge with art, and it is not yet visited; marking before recursing
	 * prevents cycles.
	 */
	private void collectTiles(List list, BlockSprite art) {
		if (!isVisited())
			list.add(this);
		markVisited();
		for (int i = 0; i < children.length; i++)
			if (children[i] != null && children[i].isIdle()
					&& !children[i].isEmpty()
					&& children[i].getItem().canMerge(art)
					&& !children[i].isVisited())
				children[i].collectTiles(list, art);

	}

	/**
	 * Two-leg search. With j 0 it first follows right and up from this tile, then follows left and
	 * down from every tile found; with j 1 the legs swap. Both legs add to org, and this tile is
	 * added only if it was not visited before.
	 */
	private void collectLinked(List org, BlockSprite b, int j) {
		ArrayList linked1 = new ArrayList(10);
		ArrayList linked2 = new ArrayList(10);
		if (!isVisited()) {
			org.add(this);
		}
		markVisited();
		if (j == 0) {
			collectPair(linked1, item, 3, 1);
		} else {
			collectPair(linked1, item, 0, 2);
		}
		// If the first leg found nothing, there is nothing to branch from, so the second leg is
		// skipped.
		if (linked1.size() < 1) {
			if (!linked1.isEmpty()) {
				for (int i = 0; i < linked1.size(); i++)
					((Tile) linked1.get(i)).unmarkVisited();
			}
			return;
		}
		org.addAll(linked1);
		for (int ii = 0; ii < linked1.size(); ii++) {
			linked2.clear();
			if (j == 0) {
				((Tile) linked1.get(ii)).collectPair(linked2, item, 0, 2);
			} else {
				((Tile) linked1.get(ii)).collectPair(linked2, item, 3, 1);
			}
			if (linked2.size() >= 1) {
				org.addAll(linked2);
				continue;
			}
			if (!linked2.isEmpty()) {
				for (int k = 0; k < linked2.size(); k++) {
					((Tile) linked2.get(k)).unmarkVisited();
				}
			}
		}

	}

	// Follows the child slots a and b while the neighbour holds a block that merges with this tile's item.
	private void collectPair(List list, BlockSprite art, int a, int b) {
		if (!isVisited()) {
			list.add(this);
		}
		markVisited();
		// The match test uses this tile's own item, so along a chain each tile must merge with the
		// tile it was reached from.
		if (children[a] != null && children[a].isIdle()
			&& !children[a].isEmpty()
				&& children[a].getItem().canMerge(item)
				&& !children[a].isVisited()) {
			children[a].collectPair(list, item, a, b);
		}
		if (children[b] != null && children[b].isIdle()
			&& !children[b].isEmpty()
				&& children[b].getItem().canMerge(item)
				&& !children[b].isVisited()) {
			children[b].collectPair(list, item, a, b);
		}
	}

	public final int getIndex() {
		return index;
	}

	@Override
	protected void onUpdate(float f) {
		// The effect layers always update; the item updates only when present and not matched, and
		// only the layer that belongs to the current mode advances.
		super.onUpdate(f);
		glowEffect.update(f);
		flashEffect.update(f);
		dropEffect.update(f);
		shineEffect.update(f);
		if (item != null && !isMatched())
			item.update(f);
		if (mode == 1)
			hintBadge.update(f);
		else if (mode == 2)
			overlay.update(f);
	}

	/**
	 * Acts only when the item exists and is idle. After duration, TileRefreshListener triggers the
	 * neighbours' hint or overlay animations. A tile in mode 1 or 2 plays its own animation
	 * instead of breaking; otherwise, unless the item is already hitting, the item breaks and
	 * TileRemoveTask clears it and runs runnable.
	 */
	public final void moveTo(float duration, Runnable runnable) {
		if (item != null && item.isIdle()) {
			addAction(new DelayAction(duration, new TileRefreshListener(this)));
			if (isPulsing())
				playBounce();
			else if (isOverlay())
				playOverlay();
			else if (item != null && !item.isHitting())
				item.playBreak(this, duration, new TileRemoveTask(this,
						runnable));
			flashEffect.hide();
		}
	}

	public final void addFlags(int i) {
		flags |= i;
	}

	public final void setLeft(Tile LinkedCell) {
		children[0] = LinkedCell;
	}

	public final void setItem(BlockSprite art) {
		item = art;
	}

	@Override
	public boolean contains(float px, float py) {
		// Bounds are half-open, so a point on the right or bottom edge falls in the neighbour's
		// range. Example: x 0 and width 40 leave px 40 outside this tile.
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public final int getSlot() {
		return slot;
	}

	public final void scheduleRemoval(float duration) {
		// Triggers the same neighbour step as moveTo's delayed action after duration, without
		// touching this tile's item.
		addAction(new DelayAction(duration, new TilePulseListener(this)));
	}

	public final void removeFlags(int i) {
		flags &= ~i;
	}

	@Override
	protected void beginDraw(GL10 gl, RenderContext context) {
		super.beginDraw(gl, context);
		GLState.resetState(gl);
	}

	public final void setRight(Tile LinkedCell) {
		children[3] = LinkedCell;
	}

	@Override
	public void reset() {
		// Clears the item and pending actions; mode, flags and neighbour links are kept.
		super.reset();
		item = null;
		clearActions();
	}

	@Override
	protected void applyRotation(GL10 gl) {
		// Rotation is about the vertical y axis through the rotation centre: translate there,
		// rotate, then translate back.
		GLState.prepareTransform(gl);
		if (rotation != 0.0F) {
			gl.glTranslatef(rotationCenterX, rotationCenterY, 0.0F);
			gl.glRotatef(rotation, 0.0F, 1.0F, 0.0F);
			gl.glTranslatef(-rotationCenterX, -rotationCenterY, 0.0F);
		}
	}

	/**
	 * The item is drawn apart from render, so the caller chooses its layer; matched items are
	 * skipped, as in onUpdate.
	 */
	public final void renderItem(GL10 gl, RenderContext context) {
		if (item != null && !isMatched())
			item.draw(gl, context);
	}

	public final void setUp(Tile LinkedCell) {
		children[1] = LinkedCell;
	}

	public final boolean hasFlag(int i) {
		// True when any bit of i is set in flags.
		return (flags & i) > 0;
	}

	public final void render(GL10 gl, RenderContext context) {
		// Push and pop keep this tile's translation and scale on its own layers. Draw order is
		// flash, drop, shine and glow, then the badge or overlay for the current mode.
		gl.glPushMatrix();
		applyTranslation(gl);
		applyScale(gl);
		flashEffect.draw(gl, context);
		dropEffect.draw(gl, context);
		shineEffect.draw(gl, context);
		glowEffect.draw(gl, context);
		if (mode == 1)
			hintBadge.draw(gl, context);
		else if (mode == 2)
			overlay.draw(gl, context);
		gl.glPopMatrix();
	}

	public final void setDown(Tile LinkedCell) {
		children[2] = LinkedCell;
	}

	public final BlockSprite getItem() {
		return item;
	}

	public final boolean isOverlay() {
		return mode == 2;
	}

	public final boolean isPulsing() {
		return mode == 1;
	}

	public final boolean isIdle() {
		return mode == 0;
	}

	public final void markVisited() {
		addFlags(1);
	}

	public final void unmarkVisited() {
		removeFlags(1);
	}

	public final void clearFlags() {
		flags = 0;
	}

	public final boolean isVisited() {
		return hasFlag(1);
	}

	public final List getChildren() {
		// Builds a fresh list of the non-null neighbours in slot order 0 to 3.
		List list = new ArrayList();
		for (int i = 0; i < 4; i++)
			if (children[i] != null)
				list.add(children[i]);

		return list;
	}

	public final boolean isEmpty() {
		return item == null;
	}

	public final boolean isMatched() {
		// A held item of kind 15 counts as matched; such items are not updated or drawn here, and
		// TileRemoveTask does not clear them.
		return !isEmpty() && item.getKind() == 15;
	}

	public final boolean isBusy() {
		return item != null && (item.isHitting() || item.isMoving());
	}

	public final void clearItem() {
		item = null;
	}

	public final List collectGroup() {
		// Only an idle tile searches. The flood fill puts the start first; every other tile found
		// is unmarked afterwards, while the start keeps its mark. Fewer than two tiles, such as a
		// lone block with no mergeable neighbour, gives null.
		if (isIdle()) {
			List list = new ArrayList(10);
			collectTiles(list, item);
			for (int id = 1; id < list.size(); id++)
				((Tile) list.get(id)).unmarkVisited();

			if (list.size() < 2) {
				list.clear();
				list = null;
			}
			return list;
		}
		return null;
	}

	public final List collectPairs() {
		// Runs both leg orders from this tile. Unlike collectGroup, it returns an empty list, not
		// null, when the tile is not idle or fewer than two tiles are found. Marks are cleared
		// only in that failing case, except the start's, so a successful result stays marked.
		List linked = new ArrayList(10);
		if (!isIdle())
			return linked;
		collectLinked(linked, item, 0);
		collectLinked(linked, item, 1);
		if (linked.size() < 2) {
			for (int i = 1; i < linked.size(); i++)
				((Tile) linked.get(i)).unmarkVisited();
			linked.clear();
		}

		return linked;
	}

	public final void startShine() {
		shineEffect.show();
	}

	public final void stopShine() {
		shineEffect.hide();
	}

}
