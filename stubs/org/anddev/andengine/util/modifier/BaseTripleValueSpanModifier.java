/* Stand-in for the AndEngine GLES1 engine: a modifier that moves three values from their starts to their ends. */
package org.anddev.andengine.util.modifier;

import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseTripleValueSpanModifier<T> extends BaseDurationModifier<T> {
	protected final float mFromValueA;
	protected final float mToValueA;
	protected final float mFromValueB;
	protected final float mToValueB;
	protected final float mFromValueC;
	protected final float mToValueC;
	protected final IEaseFunction mEaseFunction;

	public BaseTripleValueSpanModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final float pFromValueC, final float pToValueC, final IModifierListener<T> pModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pModifierListener);
		this.mFromValueA = pFromValueA;
		this.mToValueA = pToValueA;
		this.mFromValueB = pFromValueB;
		this.mToValueB = pToValueB;
		this.mFromValueC = pFromValueC;
		this.mToValueC = pToValueC;
		this.mEaseFunction = (pEaseFunction != null) ? pEaseFunction : EaseLinear.getInstance();
	}

	@Override
	protected void onManagedInitialize(final T pItem) {
		this.onSetInitialValues(pItem, this.mFromValueA, this.mFromValueB, this.mFromValueC);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final T pItem) {
		if(this.isDurationElapsed()) {
			// Once the duration has elapsed, this stub writes the three exact end values.
			// AndEngine computes every update, the last included, as start plus span times the
			// eased fraction.
			this.onSetValues(pItem, this.mToValueA, this.mToValueB, this.mToValueC);
		} else {
			final float percentageDone = this.mEaseFunction.getPercentageDone(this.mSecondsElapsed, this.mDuration, 0, 1);
			this.onSetValues(pItem, this.mFromValueA + (this.mToValueA - this.mFromValueA) * percentageDone,
					this.mFromValueB + (this.mToValueB - this.mFromValueB) * percentageDone,
					this.mFromValueC + (this.mToValueC - this.mFromValueC) * percentageDone);
		}
	}

	protected abstract void onSetInitialValues(final T pItem, final float pValueA, final float pValueB, final float pValueC);

	protected abstract void onSetValues(final T pItem, final float pValueA, final float pValueB, final float pValueC);
}
