/* Stand-in for the AndEngine GLES1 engine: an updatable, drawable thing in a scene. */
package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;

public interface IEntity extends IUpdateHandler {
	public void onDraw(final GL10 pGL, final Camera pCamera);

	public boolean isVisible();

	public void setVisible(final boolean pVisible);
}
