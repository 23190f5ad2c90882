/*
 * Counter for ScorePanel that re-centres the panel's contents whenever the displayed number
 * changes, since the label's width depends on its digits.
 */
package app.game;

import text.CounterLabel;
import text.Font;

class ScoreLabel extends CounterLabel {
	final ScorePanel panel;
	private int lastValue = 0;

	ScoreLabel(ScorePanel panel, Font font) {
		super(font);
		this.panel = panel;
	}

	@Override
	protected void onUpdate(float f) {
		super.onUpdate(f);
		if (lastValue != getShownValue()) {
			lastValue = getShownValue();
			panel.layout();
		}
	}
}
