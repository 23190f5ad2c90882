/* Stand-in for the AndEngine GLES1 engine: a modifier that changes an item over time. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	public boolean isFinished();

	/**
	 * Advances the modifier by up to pSecondsElapsed and applies its value to pItem. When it
	 * finishes, it takes its exact final value and calls its listener, once.
	 * @return the seconds it used, less than pSecondsElapsed only when it finished.
	 */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	/** Starts it over from its start values; no listener is called. */
	public void reset();

	public interface IModifierListener<T> {
		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
