/* Stand-in for the AndEngine GLES1 engine: scales a shape about a given centre. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/**
 * Sets the shape's scale centre, then its scale.
 */
public class ScaleAtModifier extends ScaleModifier {
	private final float mScaleCenterX;
	private final float mScaleCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pScaleCenterX, final float pScaleCenterY) {
		this(pDuration, pFromScale, pToScale, pScaleCenterX, pScaleCenterY, null);
	}

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pScaleCenterX, final float pScaleCenterY, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, pFromScale, pToScale, pShapeModifierListener);
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onSetInitialValues(final IShape pShape, final float pScaleX, final float pScaleY) {
		pShape.setScaleCenter(this.mScaleCenterX, this.mScaleCenterY);
		super.onSetInitialValues(pShape, pScaleX, pScaleY);
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pScaleX, final float pScaleY) {
		pShape.setScaleCenter(this.mScaleCenterX, this.mScaleCenterY);
		super.onSetValues(pShape, pScaleX, pScaleY);
	}
}
