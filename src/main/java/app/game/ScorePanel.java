/*
 * Panel showing a background icon beside a score counter, with the pair centred in a box twice the
 * icon's width. ScoreLabel calls layout whenever its shown digits change, so the pair stays
 * centred as the number grows.
 */
package app.game;

import app.scene.Node;
import javax.microedition.khronos.opengles.GL10;
import render.RenderContext;
import service.Resources;
import service.SoundManager;
import shape.Sprite;
import text.CounterLabel;

public class ScorePanel extends Node {

	private final Sprite background;
	private final CounterLabel label;

	public ScorePanel() {
		super(0, 0);
		background = new Sprite(0, 0, Resources.instance.getRegion(297));
		attachChild(background);
		label = new ScoreLabel(this, SoundManager.instance.getScoreFont());
		label.setScaleCenter(0, 0);
		label.setScale(0.6F);
		attachChild(label);
		width = background.getWidthScaled() * 2;
		height = background.getHeightScaled();
		layout();
	}

	final void layout() {
		// The background, a 5-unit gap and the label are centred as one group. Example: width 100,
		// background 50 and label 30 place the background at x 7.5 and the label at x 62.5.
		background.setPosition(
				(width - background.getWidthScaled() - 5 - label.getWidthScaled()) / 2,
				(height - background.getHeightScaled()) / 2);
		label.setPosition(background.getX() + background.getWidthScaled() + 5, (height - label.getHeightScaled()) / 2);
	}

	@Override
	protected void drawContent(GL10 gl, RenderContext context) {

	}

	@Override
	protected void onUpdateContent(float f) {

	}

	/**
	 * Adds i to the counter rather than clearing it.
	 */
	public final void clearFlag(int i) {
		label.addValue(i);
	}

	public final int getFlags() {
		return label.getValue();
	}

	public final void setFlag(int i) {
		label.setValue(i);
	}
}
