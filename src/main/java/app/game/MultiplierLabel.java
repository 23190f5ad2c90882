/*
 * Multiplier counter that re-places the multiplier row and then the bonus row when its displayed
 * value changes. The bonus row goes second because its centring reads the multiplier label's new
 * width.
 */
package app.game;

import text.CounterLabel;
import text.Font;

class MultiplierLabel extends CounterLabel {
	final ResultActions owner;
	private int lastValue = 0;

	MultiplierLabel(ResultActions panel, Font font, String text) {
		super(font, text);
		this.owner = panel;
	}

	@Override
	protected void onUpdate(float f) {
		super.onUpdate(f);
		if (lastValue != getShownValue()) {
			lastValue = getShownValue();
			owner.layoutLeft();
			owner.layoutBonus();
		}
	}
}
