/* Stand-in for the AndEngine GLES1 engine: moves a shape along Y only. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.BaseSingleValueSpanModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends BaseSingleValueSpanModifier<IShape> implements IShapeModifier {
	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		this(pDuration, pFromY, pToY, null, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
		this(pDuration, pFromY, pToY, null, pEaseFunction);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IShapeModifierListener pShapeModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromY, pToY, pShapeModifierListener, pEaseFunction);
	}

	@Override
	protected void onSetInitialValue(final IShape pShape, final float pValue) {
		pShape.setPosition(pShape.getX(), pValue);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pValue) {
		pShape.setPosition(pShape.getX(), pValue);
	}
}
