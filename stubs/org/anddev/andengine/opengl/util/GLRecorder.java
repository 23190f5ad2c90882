/* Stand-in for the AndEngine GLES1 engine: a GL10 that draws nothing but follows the 2D transformation and records the rectangles drawn. */
package org.anddev.andengine.opengl.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.shape.RectangularShape;

/**
 * The GL10 it makes accepts every call. glLoadIdentity, glTranslatef, glScalef, glRotatef,
 * glPushMatrix and glPopMatrix change a 2D affine matrix (a rotation about the Y or X axis
 * shortens x or y by its cosine, as seen from the front); all other calls do nothing and return
 * 0 or false.
 */
public class GLRecorder implements InvocationHandler {
	private final List<DrawnShape> mDrawnShapes;
	private final ArrayList<float[]> mMatrixStack = new ArrayList<float[]>();
	/** x' = a*x + c*y + e, y' = b*x + d*y + f */
	private float[] mMatrix = { 1, 0, 0, 1, 0, 0 };

	private GLRecorder(final List<DrawnShape> pDrawnShapes) {
		this.mDrawnShapes = pDrawnShapes;
	}

	/**
	 * @param pDrawnShapes receives a DrawnShape for each rectangle drawn; may be null for a GL10
	 * that records nothing.
	 */
	public static GL10 newGL(final List<DrawnShape> pDrawnShapes) {
		return (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new GLRecorder(pDrawnShapes));
	}

	/** Records the rectangle (0, 0, pWidth, pHeight) of pShape, if pGL was made by newGL. */
	public static void onDrawRectangle(final GL10 pGL, final RectangularShape pShape, final float pWidth, final float pHeight) {
		if(Proxy.isProxyClass(pGL.getClass())) {
			final InvocationHandler handler = Proxy.getInvocationHandler(pGL);
			if(handler instanceof GLRecorder) {
				((GLRecorder)handler).record(pShape, pWidth, pHeight);
			}
		}
	}

	private void record(final RectangularShape pShape, final float pWidth, final float pHeight) {
		if(this.mDrawnShapes == null) {
			return;
		}
		final float[] m = this.mMatrix;
		float minX = Float.POSITIVE_INFINITY;
		float minY = Float.POSITIVE_INFINITY;
		float maxX = Float.NEGATIVE_INFINITY;
		float maxY = Float.NEGATIVE_INFINITY;
		for(int i = 0; i < 4; i++) {
			final float px = (i == 1 || i == 2) ? pWidth : 0;
			final float py = (i >= 2) ? pHeight : 0;
			final float x = m[0] * px + m[2] * py + m[4];
			final float y = m[1] * px + m[3] * py + m[5];
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
		this.mDrawnShapes.add(new DrawnShape(pShape, minX, minY, maxX - minX, maxY - minY));
	}

	/** this = this * [pA pC pE; pB pD pF] */
	private void multiply(final float pA, final float pB, final float pC, final float pD, final float pE, final float pF) {
		final float[] m = this.mMatrix;
		this.mMatrix = new float[] {
				m[0] * pA + m[2] * pB,
				m[1] * pA + m[3] * pB,
				m[0] * pC + m[2] * pD,
				m[1] * pC + m[3] * pD,
				m[0] * pE + m[2] * pF + m[4],
				m[1] * pE + m[3] * pF + m[5] };
	}

	@Override
	public Object invoke(final Object pProxy, final Method pMethod, final Object[] pArguments) {
		final String name = pMethod.getName();
		if(name.equals("glLoadIdentity")) {
			this.mMatrix = new float[] { 1, 0, 0, 1, 0, 0 };
		} else if(name.equals("glPushMatrix")) {
			this.mMatrixStack.add(this.mMatrix.clone());
		} else if(name.equals("glPopMatrix")) {
			if(!this.mMatrixStack.isEmpty()) {
				this.mMatrix = this.mMatrixStack.remove(this.mMatrixStack.size() - 1);
			}
		} else if(name.equals("glTranslatef")) {
			this.multiply(1, 0, 0, 1, (Float)pArguments[0], (Float)pArguments[1]);
		} else if(name.equals("glScalef")) {
			this.multiply((Float)pArguments[0], 0, 0, (Float)pArguments[1], 0, 0);
		} else if(name.equals("glRotatef")) {
			final double angle = Math.toRadians((Float)pArguments[0]);
			final float axisX = (Float)pArguments[1];
			final float axisY = (Float)pArguments[2];
			final float axisZ = (Float)pArguments[3];
			final float cos = (float)Math.cos(angle);
			if(axisZ != 0) {
				final float sin = (float)Math.sin(angle) * Math.signum(axisZ);
				this.multiply(cos, sin, -sin, cos, 0, 0);
			} else if(axisY != 0) {
				this.multiply(cos, 0, 0, 1, 0, 0);
			} else if(axisX != 0) {
				this.multiply(1, 0, 0, cos, 0, 0);
			}
		} else if(name.equals("equals")) {
			return pProxy == pArguments[0];
		} else if(name.equals("hashCode")) {
			return System.identityHashCode(pProxy);
		} else if(name.equals("toString")) {
			return "GLRecorder";
		}
		return GLRecorder.defaultValue(pMethod.getReturnType());
	}

	private static Object defaultValue(final Class<?> pType) {
		if(pType == boolean.class) {
			return false;
		} else if(pType == int.class) {
			return 0;
		} else if(pType == float.class) {
			return 0f;
		} else if(pType == long.class) {
			return 0L;
		} else if(pType == String.class) {
			return "";
		}
		return null;
	}
}
