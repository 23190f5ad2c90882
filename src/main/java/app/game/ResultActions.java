/*
 * Results strip with three counters: a multiplier badge and count at the left, the score and its
 * background at the right, and a bonus badge and count centred in the gap between them. The
 * counters are subclasses that call back into layoutLeft, layoutScore and layoutBonus when their
 * shown digits change, so positions follow the numbers' widths. layoutBonus reads positions that
 * the other two set, so the constructor and the counters that move those positions call it after
 * them.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

import app.scene.Node;
import render.RenderContext;
import service.Resources;
import service.SoundManager;
import shape.Sprite;
import text.CounterLabel;

public class ResultActions extends Node {

	private final Sprite background;
	private final Sprite multiplierBadge;
	private final Sprite bonusBadge;
	private final CounterLabel multiplierLabel;
	private final CounterLabel scoreLabel;
	private final CounterLabel bonusLabel;

	public ResultActions(float totalWidth) {
		super(0, 0);
		background = new Sprite(0, 0, Resources.instance.getRegion(261));
		width = totalWidth;
		// Height is 1.3 times the background's scaled height; each layout method bottom-aligns its
		// children against this height.
		height = background.getHeightScaled() * 1.3F;
		multiplierBadge = new Sprite(0, 0, Resources.instance.getRegion(272));
		// Scaling about the top-left corner keeps setPosition meaning the top-left corner, which
		// the layout arithmetic relies on.
		multiplierBadge.setScaleCenter(0, 0);
		multiplierBadge.setScale(0.8F);
		attachChild(multiplierBadge);
		bonusBadge = new Sprite(0, 0, Resources.instance.getRegion(357));
		bonusBadge.setScaleCenter(0, 0);
		bonusBadge.setScale(0.9F);
		attachChild(bonusBadge);
		multiplierLabel = new MultiplierLabel(this,
				SoundManager.instance.getScoreFont(), "x");
		multiplierLabel.setScaleCenter(0, 0);
		multiplierLabel.setScale(0.5F);
		multiplierLabel.setPosition(0.0F, 0.0F);
		attachChild(multiplierLabel);
		// The badge and the multiplier label must both exist before this call; layoutBonus later
		// reads the label's position.
		layoutLeft();
		attachChild(background);
		scoreLabel = new ScoreCounter(this,
				SoundManager.instance.getScoreFont());
		scoreLabel.setScaleCenter(0, 0);
		scoreLabel.setScale(0.5F);
		attachChild(scoreLabel);
		// This must run before layoutBonus, because the bonus row is centred against the
		// background's left edge, which this call sets.
		layoutScore();
		bonusLabel = new BonusCounter(this,
				SoundManager.instance.getBonusFont());
		bonusLabel.setScaleCenter(0, 0);
		bonusLabel.setScale(0.5F);
		attachChild(bonusLabel);
		layoutBonus();
	}

	final void layoutLeft() {
		// The badge sits flush at the bottom-left, and the label goes to its right, vertically
		// centred on the badge.
		multiplierBadge.setPosition(0, height - multiplierBadge.getHeightScaled());
		multiplierLabel.setPosition(multiplierBadge.getX() + multiplierBadge.getWidthScaled(),
				multiplierBadge.getY() + (multiplierBadge.getHeightScaled() - multiplierLabel.getHeightScaled()) / 2);
	}

	final void layoutScore() {
		float spacing = 4;
		// Example: width 300, background 40 wide and score 60 wide give a total of 104. The
		// background then lands at x 196 and the score at x 240, with a 4-unit gap between them.
		float totalWidth = background.getWidthScaled() + spacing + scoreLabel.getWidthScaled();
		background.setPosition(width - totalWidth, height - background.getHeightScaled());
		scoreLabel.setPosition(width - scoreLabel.getWidthScaled(), height - scoreLabel.getHeightScaled());
	}

	final void layoutBonus() {
		float spacing = 4;
		float totalWidth = bonusBadge.getWidthScaled() + spacing + bonusLabel.getWidthScaled();
		// This is the space between the multiplier label's right edge and the background's left
		// edge. Example: the label ends at 50 and the background starts at 196, so 146 is
		// available; a 74-wide group then starts at 50 + 36 = 86. A group wider than the space
		// starts left of the label's edge.
		float availableWidth = background.getX() - multiplierLabel.getX()
				- multiplierLabel.getWidthScaled();
		float startX = multiplierLabel.getX() + multiplierLabel.getWidthScaled()
				+ (availableWidth - totalWidth) / 2;
		bonusBadge.setPosition(startX, height - bonusBadge.getHeightScaled());
		bonusLabel.setPosition(bonusBadge.getX() + bonusBadge.getWidthScaled() + spacing,
				height - bonusLabel.getHeightScaled());
	}

	/**
	 * Adds i to the score counter; it does not remove anything.
	 */
	public final void removeScoreFlag(int i) {
		scoreLabel.addValue(i);
	}

	/**
	 * Replaces the score value with i.
	 */
	public final void addScoreFlag(int i) {
		scoreLabel.setValue(i);
	}

	public final int getScoreFlags() {
		return scoreLabel.getValue();
	}

	@Override
	protected void onUpdateContent(float f) {

	}

	public final void addMultiplierFlag(int i) {
		multiplierLabel.setValue(i);
	}

	public final void addBonusFlag(int i) {
		bonusLabel.setValue(i);
	}

	@Override
	protected void drawContent(GL10 gl, RenderContext context) {

	}

	/**
	 * Raises the multiplier counter by one.
	 */
	public final void clearMultiplierFlag() {
		multiplierLabel.addValue(1);
	}

	public final int getMultiplierFlags() {
		return multiplierLabel.getValue();
	}

	/**
	 * The badge position is relative to this node, so the node's own x and y are added to give
	 * coordinates in the parent's space.
	 */
	public final float getIconX() {
		return x + multiplierBadge.getX();
	}

	public final float getIconY() {
		return y + multiplierBadge.getY();
	}

	public final void resetScoreFlags() {
		scoreLabel.setValue(0);
	}
}
