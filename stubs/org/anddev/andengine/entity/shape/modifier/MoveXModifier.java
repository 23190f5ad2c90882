/* Stand-in for the AndEngine GLES1 engine: moves a shape along X only. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.BaseSingleValueSpanModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends BaseSingleValueSpanModifier<IShape> implements IShapeModifier {
	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		this(pDuration, pFromX, pToX, null, null);
	}

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IShapeModifierListener pShapeModifierListener) {
		this(pDuration, pFromX, pToX, pShapeModifierListener, null);
	}

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IShapeModifierListener pShapeModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromX, pToX, pShapeModifierListener, pEaseFunction);
	}

	@Override
	protected void onSetInitialValue(final IShape pShape, final float pValue) {
		pShape.setPosition(pValue, pShape.getY());
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pValue) {
		pShape.setPosition(pValue, pShape.getY());
	}
}
