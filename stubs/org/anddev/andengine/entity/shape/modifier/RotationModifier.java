/* Stand-in for the AndEngine GLES1 engine: rotates a shape, in degrees. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.BaseSingleValueSpanModifier;

public class RotationModifier extends BaseSingleValueSpanModifier<IShape> implements IShapeModifier {
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		this(pDuration, pFromRotation, pToRotation, null);
	}

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, pFromRotation, pToRotation, pShapeModifierListener, null);
	}

	@Override
	protected void onSetInitialValue(final IShape pShape, final float pRotation) {
		pShape.setRotation(pRotation);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pRotation) {
		pShape.setRotation(pRotation);
	}
}
