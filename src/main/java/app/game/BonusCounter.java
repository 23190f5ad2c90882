/*
 * Bonus counter for ResultActions that asks the panel to re-place the bonus row whenever its
 * displayed number changes.
 */
package app.game;

import text.CounterLabel;
import text.Font;

class BonusCounter extends CounterLabel {
	final ResultActions owner;
	private int lastValue = 0;

	BonusCounter(ResultActions panel, Font font) {
		super(font);
		this.owner = panel;
	}

	@Override
	protected void onUpdate(float f) {
		super.onUpdate(f);
		// Comparing with the last shown value limits the relayout to frames where the digits
		// actually change.
		if (lastValue != getShownValue()) {
			lastValue = getShownValue();
			owner.layoutBonus();
		}
	}
}
