/* Stand-in for the AndEngine GLES1 engine: a modifier that runs for a fixed number of seconds. */
package org.anddev.andengine.util.modifier;

/**
 * Counts elapsed seconds up to the duration. A zero or negative duration finishes on the first
 * update.
 */
public abstract class BaseDurationModifier<T> extends BaseModifier<T> {
	protected final float mDuration;
	protected float mSecondsElapsed;
	private boolean mStarted;

	public BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener) {
		super(pModifierListener);
		this.mDuration = pDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
		}
		final float remaining = Math.max(0, this.mDuration - this.mSecondsElapsed);
		if(pSecondsElapsed >= remaining) {
			this.mSecondsElapsed = Math.max(0, this.mDuration);
			this.onManagedUpdate(remaining, pItem);
			this.onModifierFinished(pItem);
			return remaining;
		} else {
			this.mSecondsElapsed += pSecondsElapsed;
			this.onManagedUpdate(pSecondsElapsed, pItem);
			return pSecondsElapsed;
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
		this.mStarted = false;
	}

	/** True once the whole duration has elapsed. */
	protected boolean isDurationElapsed() {
		return this.mSecondsElapsed >= this.mDuration;
	}

	/** Called on the first update, before onManagedUpdate. */
	protected abstract void onManagedInitialize(final T pItem);

	/** Called on every update after mSecondsElapsed has advanced. */
	protected abstract void onManagedUpdate(final float pSecondsElapsed, final T pItem);
}
