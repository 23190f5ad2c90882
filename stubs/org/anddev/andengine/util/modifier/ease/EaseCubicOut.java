/* Stand-in for the AndEngine GLES1 engine: cubic ease-out. */
package org.anddev.andengine.util.modifier.ease;

public class EaseCubicOut implements IEaseFunction {
	private static EaseCubicOut INSTANCE;

	private EaseCubicOut() {
	}

	public static EaseCubicOut getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseCubicOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentageDone(final float pSecondsElapsed, final float pDuration, final float pMinValue, final float pMaxValue) {
		final float t = pSecondsElapsed / pDuration;
		final float u = t - 1;
		return pMinValue + (pMaxValue - pMinValue) * (u * u * u + 1);
	}
}
