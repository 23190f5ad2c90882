/* Stand-in for the AndEngine GLES1 engine: runs modifiers side by side. */
package org.anddev.andengine.util.modifier;

/**
 * Finishes, and calls its listener, once every child has finished.
 */
public class ParallelModifier<T> extends BaseModifier<T> {
	private final IModifier<T>[] mModifiers;

	/**
	 * This stub accepts an empty array, which finishes on the first update. AndEngine's
	 * constructor rejects an empty array with an IllegalArgumentException.
	 */
	public ParallelModifier(final IModifierListener<T> pModifierListener, final IModifier<T>[] pModifiers) {
		super(pModifierListener);
		this.mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		if(this.mFinished) {
			return 0;
		}
		float secondsUsed = 0;
		boolean allFinished = true;
		for(int i = 0; i < this.mModifiers.length; i++) {
			final IModifier<T> modifier = this.mModifiers[i];
			if(!modifier.isFinished()) {
				secondsUsed = Math.max(secondsUsed, modifier.onUpdate(pSecondsElapsed, pItem));
			}
			allFinished &= modifier.isFinished();
		}
		if(allFinished) {
			this.onModifierFinished(pItem);
			return secondsUsed;
		}
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		super.reset();
		for(int i = 0; i < this.mModifiers.length; i++) {
			this.mModifiers[i].reset();
		}
	}
}
