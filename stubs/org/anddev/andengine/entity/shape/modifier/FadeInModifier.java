/* Stand-in for the AndEngine GLES1 engine: takes a shape's alpha from 0 to 1, whatever it was. */
package org.anddev.andengine.entity.shape.modifier;

public class FadeInModifier extends AlphaModifier {
	public FadeInModifier(final float pDuration) {
		this(pDuration, null);
	}

	public FadeInModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, 0, 1, pShapeModifierListener);
	}
}
