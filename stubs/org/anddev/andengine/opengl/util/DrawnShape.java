/* Stand-in for the AndEngine GLES1 engine: one rectangle drawn in a frame, as Engine.drawFrame() reports it. */
package org.anddev.andengine.opengl.util;

import org.anddev.andengine.entity.shape.RectangularShape;

/**
 * The shape and the on-screen box it covered, in camera coordinates (the bounding box when it was
 * rotated).
 */
public class DrawnShape {
	public final RectangularShape shape;
	public final float x;
	public final float y;
	public final float width;
	public final float height;

	public DrawnShape(final RectangularShape pShape, final float pX, final float pY, final float pWidth, final float pHeight) {
		this.shape = pShape;
		this.x = pX;
		this.y = pY;
		this.width = pWidth;
		this.height = pHeight;
	}
}
