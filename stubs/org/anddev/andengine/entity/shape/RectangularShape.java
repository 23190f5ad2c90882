/* Stand-in for the AndEngine GLES1 engine: a shape with a width and a height, drawn as one rectangle. */
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.util.GLRecorder;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

/**
 * The rotation and scale centres start at the middle of the rectangle.
 */
public abstract class RectangularShape extends Shape {
	protected float mWidth;
	protected float mHeight;

	private final RectangleVertexBuffer mVertexBuffer;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mVertexBuffer = pVertexBuffer;

		this.mRotationCenterX = pWidth * 0.5f;
		this.mRotationCenterY = pHeight * 0.5f;
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
	}

	public RectangleVertexBuffer getVertexBuffer() {
		return this.mVertexBuffer;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScaleY;
	}

	/**
	 * @param pX, pY a point in scene coordinates; the shape's translation, rotation and scale are
	 * taken into account.
	 */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < this.mWidth && local[1] >= 0 && local[1] < this.mHeight;
	}

	/** Draws the rectangle (0, 0, mWidth, mHeight) under the current transformation. */
	@Override
	protected void drawVertices(final GL10 pGL, final Camera pCamera) {
		GLRecorder.onDrawRectangle(pGL, this, this.mWidth, this.mHeight);
		pGL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
