/* Stand-in for the AndEngine GLES1 engine: GL state helpers, passed straight to the GL10. */
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	/**
	 * AndEngine's GLHelper skips this call when its cached state already matches.
	 */
	public static void enableCulling(final GL10 pGL) {
		pGL.glEnable(GL10.GL_CULL_FACE);
	}

	public static void disableCulling(final GL10 pGL) {
		pGL.glDisable(GL10.GL_CULL_FACE);
	}
}
