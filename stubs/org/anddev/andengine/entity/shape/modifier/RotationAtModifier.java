/* Stand-in for the AndEngine GLES1 engine: rotates a shape about a given centre. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/**
 * Sets the shape's rotation centre, then its rotation.
 */
public class RotationAtModifier extends RotationModifier {
	private final float mRotationCenterX;
	private final float mRotationCenterY;

	public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation, final float pRotationCenterX, final float pRotationCenterY) {
		this(pDuration, pFromRotation, pToRotation, pRotationCenterX, pRotationCenterY, null);
	}

	public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation, final float pRotationCenterX, final float pRotationCenterY, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, pFromRotation, pToRotation, pShapeModifierListener);
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	protected void onSetInitialValue(final IShape pShape, final float pRotation) {
		pShape.setRotationCenter(this.mRotationCenterX, this.mRotationCenterY);
		super.onSetInitialValue(pShape, pRotation);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pRotation) {
		pShape.setRotationCenter(this.mRotationCenterX, this.mRotationCenterY);
		super.onSetValue(pShape, pRotation);
	}
}
