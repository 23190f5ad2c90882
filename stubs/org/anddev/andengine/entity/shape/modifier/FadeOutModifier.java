/* Stand-in for the AndEngine GLES1 engine: takes a shape's alpha from 1 to 0, whatever it was. */
package org.anddev.andengine.entity.shape.modifier;

public class FadeOutModifier extends AlphaModifier {
	public FadeOutModifier(final float pDuration) {
		this(pDuration, null);
	}

	public FadeOutModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, 1, 0, pShapeModifierListener);
	}
}
