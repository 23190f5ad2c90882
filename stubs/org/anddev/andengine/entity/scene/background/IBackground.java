/* Stand-in for the AndEngine GLES1 engine: what a scene draws behind its layers. */
package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
	public void onDraw(final GL10 pGL, final Camera pCamera);
}
