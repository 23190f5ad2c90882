/*
 * Score counter for ResultActions. When its displayed value changes, it re-places the score and
 * background, then the bonus row, which is centred against the background's new left edge.
 */
package app.game;

import text.CounterLabel;
import text.Font;

class ScoreCounter extends CounterLabel {
	final ResultActions owner;
	private int lastValue = 0;

	ScoreCounter(ResultActions panel, Font font) {
		super(font);
		this.owner = panel;
	}

	@Override
	protected void onUpdate(float f) {
		super.onUpdate(f);
		if (lastValue != getShownValue()) {
			lastValue = getShownValue();
			owner.layoutScore();
			owner.layoutBonus();
		}
	}
}
