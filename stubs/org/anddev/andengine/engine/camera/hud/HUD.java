/* Stand-in for the AndEngine GLES1 engine: a scene drawn over everything, in camera coordinates. */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

/**
 * The engine updates it after the scene, draws it last and lets it handle touches first.
 */
public class HUD extends CameraScene {
	public HUD(final int pLayerCount) {
		super(pLayerCount);
		this.setBackgroundEnabled(false);
	}
}
