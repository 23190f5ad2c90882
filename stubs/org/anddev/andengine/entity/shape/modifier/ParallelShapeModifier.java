/* Stand-in for the AndEngine GLES1 engine: runs shape modifiers side by side. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.ParallelModifier;

public class ParallelShapeModifier extends ParallelModifier<IShape> implements IShapeModifier {
	public ParallelShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public ParallelShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		super(pShapeModifierListener, pShapeModifiers);
	}
}
