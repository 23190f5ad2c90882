/* Stand-in for the AndEngine GLES1 engine: a modifier that only waits. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.BaseDurationModifier;

public class DelayModifier extends BaseDurationModifier<IShape> implements IShapeModifier {
	public DelayModifier(final float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, pShapeModifierListener);
	}

	@Override
	protected void onManagedInitialize(final IShape pShape) {
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IShape pShape) {
	}
}
