package com.valberia.appext.scene;

import android.content.Context;
import android.view.KeyEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;

/**
 * Base of the game's screens. The public lifecycle calls run the protected hooks; a parent
 * cascades them to its child scenes itself.
 *
 * A scene stays attached while a scene it opened is shown, so keys can be passed down to the
 * attached child; it is detached only by finishGameScene.
 */
public abstract class BaseGameScene implements IGameScene {

	protected final Engine mEngine;
	protected final Camera mCamera;
	protected final Context mContext;

	private final IGameScene mParentGameScene;
	private IGameScene mReturnGameScene = null;
	private boolean mIsAttached = false;

	public BaseGameScene(IGameScene parentGameScene, Context context, Engine engine) {
		mParentGameScene = parentGameScene;
		mContext = context;
		mEngine = engine;
		mCamera = engine.getCamera();
	}

	protected abstract void onLoadResources();

	protected abstract void onLoadScene();

	protected abstract void onClearScene();

	protected abstract void onUnloadResources();

	/**
	 * Shows this scene, normally by setting it as the engine's scene.
	 */
	protected abstract void onAttach();

	protected abstract void onDetach();

	public void loadResources() {
		onLoadResources();
	}

	public void loadScene() {
		onLoadScene();
	}

	public void clearScene() {
		onClearScene();
	}

	public void unloadResources() {
		onUnloadResources();
	}

	@Override
	public boolean isAttached() {
		return mIsAttached;
	}

	@Override
	public void attachToEngine() {
		// A scene with a null parent only detaches when finished.
		attachToEngine(mParentGameScene);
	}

	@Override
	public void attachToEngine(IGameScene pReturnScene) {
		// Each attach replaces the return scene, so finishing returns only to the scene that
		// attached this one last.
		mReturnGameScene = pReturnScene;
		mIsAttached = true;
		onAttach();
	}

	@Override
	public void finishGameScene() {
		// Marked detached before onDetach, and the return scene is attached afterwards, so that
		// scene is shown last.
		mIsAttached = false;
		onDetach();
		if (mReturnGameScene != null) {
			mReturnGameScene.attachToEngine();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// By default no key is handled.
		return false;
	}

	@Override
	public void pauseGame() {
	}

	@Override
	public void resumeGame() {
	}
}
