/* Stand-in for the AndEngine GLES1 engine: changes a shape's red, green and blue; alpha stays. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.BaseTripleValueSpanModifier;

public class ColorModifier extends BaseTripleValueSpanModifier<IShape> implements IShapeModifier {
	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		this(pDuration, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue, null);
	}

	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue, pShapeModifierListener, null);
	}

	@Override
	protected void onSetInitialValues(final IShape pShape, final float pRed, final float pGreen, final float pBlue) {
		pShape.setColor(pRed, pGreen, pBlue);
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pRed, final float pGreen, final float pBlue) {
		pShape.setColor(pRed, pGreen, pBlue);
	}
}
