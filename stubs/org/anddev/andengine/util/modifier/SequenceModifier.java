/* Stand-in for the AndEngine GLES1 engine: runs modifiers one after the other. */
package org.anddev.andengine.util.modifier;

/**
 * Time left over when one child finishes goes to the next child in the same update. The
 * listener is called after the last child has finished.
 */
public class SequenceModifier<T> extends BaseModifier<T> {
	private final IModifier<T>[] mModifiers;
	private int mCurrentIndex;

	public SequenceModifier(final IModifierListener<T> pModifierListener, final IModifier<T>[] pModifiers) {
		super(pModifierListener);
		this.mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		float secondsUsed = 0;
		while(!this.mFinished) {
			if(this.mCurrentIndex >= this.mModifiers.length) {
				this.onModifierFinished(pItem);
				break;
			}
			final IModifier<T> current = this.mModifiers[this.mCurrentIndex];
			secondsUsed += current.onUpdate(Math.max(0, pSecondsElapsed - secondsUsed), pItem);
			if(current.isFinished()) {
				this.mCurrentIndex++;
			} else {
				break;
			}
		}
		return secondsUsed;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for(int i = 0; i < this.mModifiers.length; i++) {
			this.mModifiers[i].reset();
		}
	}
}
