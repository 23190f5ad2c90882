/* Stand-in for the AndEngine GLES1 engine: repeats a shape modifier forever. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.LoopModifier;

public class LoopShapeModifier extends LoopModifier<IShape> implements IShapeModifier {
	public LoopShapeModifier(final IShapeModifier pShapeModifier) {
		super(pShapeModifier);
	}
}
