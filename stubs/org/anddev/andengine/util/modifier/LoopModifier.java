/* Stand-in for the AndEngine GLES1 engine: repeats a modifier forever. */
package org.anddev.andengine.util.modifier;

/**
 * Each time the child finishes it is reset, so it starts again from its start values. It never
 * finishes itself.
 */
public class LoopModifier<T> extends BaseModifier<T> {
	private final IModifier<T> mModifier;

	public LoopModifier(final IModifier<T> pModifier) {
		super(null);
		this.mModifier = pModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		float secondsLeft = pSecondsElapsed;
		while(true) {
			final float secondsUsed = this.mModifier.onUpdate(secondsLeft, pItem);
			secondsLeft -= secondsUsed;
			if(!this.mModifier.isFinished()) {
				break;
			}
			this.mModifier.reset();
			/* A child that used no time would loop without end. */
			if(secondsUsed <= 0 || secondsLeft <= 0) {
				break;
			}
		}
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		super.reset();
		this.mModifier.reset();
	}
}
