/* Stand-in for the AndEngine GLES1 engine: an easing curve. */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	/**
	 * @return the value between pMinValue (at 0 seconds) and pMaxValue (at pDuration).
	 */
	public float getPercentageDone(final float pSecondsElapsed, final float pDuration, final float pMinValue, final float pMaxValue);
}
