/* Stand-in for the AndEngine GLES1 engine: the four corners of a rectangle. */
package org.anddev.andengine.opengl.vertex;

import org.anddev.andengine.opengl.buffer.BufferObject;

/**
 * Holds nothing; a shape's drawn size is its own width and height.
 */
public class RectangleVertexBuffer extends BufferObject {
	/** @param pDrawType GL11.GL_STATIC_DRAW or GL11.GL_DYNAMIC_DRAW. */
	public RectangleVertexBuffer(final int pDrawType) {
		super(pDrawType);
	}

	/**
	 * Empty in this stub; AndEngine writes the four corners into the buffer.
	 */
	public synchronized void update(final float pWidth, final float pHeight) {
	}
}
