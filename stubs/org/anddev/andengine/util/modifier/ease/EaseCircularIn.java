/* Stand-in for the AndEngine GLES1 engine: circular ease-in. */
package org.anddev.andengine.util.modifier.ease;

public class EaseCircularIn implements IEaseFunction {
	private static EaseCircularIn INSTANCE;

	private EaseCircularIn() {
	}

	public static EaseCircularIn getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseCircularIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentageDone(final float pSecondsElapsed, final float pDuration, final float pMinValue, final float pMaxValue) {
		final float t = pSecondsElapsed / pDuration;
		return pMinValue + (pMaxValue - pMinValue) * (1 - (float)Math.sqrt(1 - t * t));
	}
}
