package com.valberia.appext.util;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.util.modifier.BaseDoubleValueSpanModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves a shape round the position it has when the modifier starts: the angle (in degrees, 0
 * pointing along +x) and the radius go from their start to their end values over the duration,
 * eased, so the shape circles or spirals about that point.
 */
public class RoundMoveModifier extends BaseDoubleValueSpanModifier<IShape> implements IShapeModifier {

	private float mCenterX;
	private float mCenterY;

	public RoundMoveModifier(float duration, float fromAngle, float toAngle, float fromRadius,
			float toRadius, IEaseFunction easeFunction) {
		// The first span is the angle and the second the radius; they come back as pAngle and
		// pRadius. No finish listener is given.
		super(duration, fromAngle, toAngle, fromRadius, toRadius, null, easeFunction);
	}

	@Override
	protected void onSetInitialValues(IShape pShape, float pAngle, float pRadius) {
		// The centre is read when the modifier starts, not when it is built, so it is wherever the
		// shape stands at that moment.
		mCenterX = pShape.getX();
		mCenterY = pShape.getY();
		// The start angle and radius apply at once, so a non-zero start radius moves the shape off
		// its centre on the first frame.
		onSetValues(pShape, pAngle, pRadius);
	}

	@Override
	protected void onSetValues(IShape pShape, float pAngle, float pRadius) {
		final double angle = Math.toRadians(pAngle);
		// Example: angle 90 and radius 50 about (100, 200) give (100, 250). Screen y grows
		// downward, so rising angles turn clockwise on screen.
		pShape.setPosition(mCenterX + pRadius * (float) Math.cos(angle),
				mCenterY + pRadius * (float) Math.sin(angle));
	}
}
