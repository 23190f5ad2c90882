/* Stand-in for the AndEngine GLES1 engine: runs shape modifiers one after the other. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.SequenceModifier;

public class SequenceShapeModifier extends SequenceModifier<IShape> implements IShapeModifier {
	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		super(pShapeModifierListener, pShapeModifiers);
	}
}
