package com.valberia.appext.scene;

import android.view.KeyEvent;

import org.anddev.andengine.entity.scene.Scene;

/**
 * A screen of the game: it owns an engine scene and can be attached to the engine, handed keys,
 * paused and finished.
 */
public interface IGameScene {

	/**
	 * The engine scene shown while this screen is attached.
	 */
	public Scene getScene();

	/**
	 * True from attachToEngine until finishGameScene.
	 */
	public boolean isAttached();

	/**
	 * Attaches this scene; finishing it returns to its parent.
	 */
	public void attachToEngine();

	/**
	 * Attaches this scene; finishing it returns to pReturnScene.
	 */
	public void attachToEngine(IGameScene pReturnScene);

	public boolean onKeyDown(int keyCode, KeyEvent event);

	public void pauseGame();

	public void resumeGame();

	/**
	 * Detaches this scene and attaches the scene it returns to.
	 */
	public void finishGameScene();
}
