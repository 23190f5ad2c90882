/* Stand-in for the AndEngine GLES1 engine: a modifier that moves one value from a start to an end. */
package org.anddev.andengine.util.modifier;

import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseSingleValueSpanModifier<T> extends BaseDurationModifier<T> {
	protected final float mFromValue;
	protected final float mToValue;
	protected final IEaseFunction mEaseFunction;

	public BaseSingleValueSpanModifier(final float pDuration, final float pFromValue, final float pToValue, final IModifierListener<T> pModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pModifierListener);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
		this.mEaseFunction = (pEaseFunction != null) ? pEaseFunction : EaseLinear.getInstance();
	}

	@Override
	protected void onManagedInitialize(final T pItem) {
		this.onSetInitialValue(pItem, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final T pItem) {
		if(this.isDurationElapsed()) {
			// Once the duration has elapsed, this stub writes the exact end value. AndEngine
			// computes every value, the last included, through the ease function.
			this.onSetValue(pItem, this.mToValue);
		} else {
			final float percentageDone = this.mEaseFunction.getPercentageDone(this.mSecondsElapsed, this.mDuration, 0, 1);
			this.onSetValue(pItem, this.mFromValue + (this.mToValue - this.mFromValue) * percentageDone);
		}
	}

	protected abstract void onSetInitialValue(final T pItem, final float pValue);

	protected abstract void onSetValue(final T pItem, final float pValue);
}
