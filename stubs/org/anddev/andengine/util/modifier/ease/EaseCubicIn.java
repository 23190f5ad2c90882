/* Stand-in for the AndEngine GLES1 engine: cubic ease-in. */
package org.anddev.andengine.util.modifier.ease;

public class EaseCubicIn implements IEaseFunction {
	private static EaseCubicIn INSTANCE;

	private EaseCubicIn() {
	}

	public static EaseCubicIn getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseCubicIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentageDone(final float pSecondsElapsed, final float pDuration, final float pMinValue, final float pMaxValue) {
		final float t = pSecondsElapsed / pDuration;
		return pMinValue + (pMaxValue - pMinValue) * t * t * t;
	}
}
