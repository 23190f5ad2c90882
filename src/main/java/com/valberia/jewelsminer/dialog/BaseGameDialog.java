/*
 * Base for popups shown over a running game scene. The constructor builds a two-layer camera scene
 * with a half-transparent black mask and, when ads are on, a banner along the bottom, which it
 * subtracts from the usable dialog height. attach() installs that scene as the game scene's child,
 * clears the HUD and pauses the game through onAttach; detach() restores the earlier child scene
 * and HUD and resumes through onDetach. Subclasses build their content in onCreate, reached
 * through create().
 */
package com.valberia.jewelsminer.dialog;

import android.view.KeyEvent;

import com.valberia.appext.scene.IGameScene;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.control.MoreGamesBanner;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseGameDialog {
	private HUD mSavedHUD;
	protected Scene mSavedChildScene;
	private boolean mIsAttached = false;
	
	protected final IGameScene mGameScene;
	protected final Camera mCamera;
	protected final CameraScene mMenuScene;
	
	private Rectangle mMaskLayer;
	private Sprite mAdMoreGame;
	private float mDialogHeight;
	
	public BaseGameDialog(IGameScene gameScene, Camera camera) {
		this.mGameScene = gameScene;
		this.mCamera = camera;
		// The bottom layer holds the mask and banner; subclasses put their content on the top
		// layer.
		this.mMenuScene = new CameraScene(2, this.mCamera);
		
		final int w = (int)camera.getWidth();
		final int h = (int)camera.getHeight();
		
		// half-transparent black layer behind the popup
		mMaskLayer = new Rectangle( 0, 0, w, h, TexLib.instance.getVertexBuffer(w, h));
		mMaskLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMaskLayer.setColor(0, 0, 0, 0.5f);
		mMenuScene.getBottomLayer().addEntity(mMaskLayer);
		
		// The banner is always built but is only added and made touchable when ads are shown.
		mAdMoreGame = new MoreGamesBanner(gameScene);
		if (GameApp.instance.isShowAD()) {
			mAdMoreGame.setPosition(0, camera.getHeight() - mAdMoreGame.getHeightScaled());
			mMenuScene.getBottomLayer().addEntity(mAdMoreGame);
			mMenuScene.registerTouchArea(mAdMoreGame);
		}
		// A camera 800 high with a 100-high banner gives 700; without ads it stays 800.
		mDialogHeight = camera.getHeight() - (GameApp.instance.isShowAD() ? mAdMoreGame.getHeightScaled() : 0);
	}
	
	public boolean isAttached() { return mIsAttached; }
	
	/**
	 * Keys are unhandled unless a subclass overrides this.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
	protected abstract void onRelease();
	public abstract void onCreate();
	protected void onAttach() { mGameScene.pauseGame(); }
	protected void onDetach() { mGameScene.resumeGame(); }
	public void onSubDialogDetach() {}
	
	public float getDialogHeight() { return mDialogHeight; }
	public float getDialogWidth() { return mCamera.getWidth(); }
	public Scene getScene() { return mMenuScene; }
	
	public void release() {
		onRelease();
	}
	
	public final void attach() {
		final Scene scene = mGameScene.getScene();
		// Guarded by mIsAttached, so a repeated attach is ignored; nothing happens without a scene.
		if (!mIsAttached && scene != null) {
			// Resetting clears state left from an earlier attach before the scene is reused.
			mMenuScene.reset();
			mMenuScene.setBackgroundEnabled(false);
			// The current child scene is kept so detach() can restore it.
			mSavedChildScene = scene.getChildScene();
			
			// The popup is modal for update and touch but not draw, so the game keeps drawing
			// behind it while getting neither updates nor touches.
			scene.setChildScene(mMenuScene, false, true, true);
			
			// The HUD is saved and cleared while the popup is up, and restored on detach.
			mSavedHUD = mCamera.getHUD();
			mCamera.setHUD(null);
			
			// Mask fades from 0 to 0.5 over half a second.
			mMaskLayer.setAlpha(0);
			mMaskLayer.addShapeModifier(new AlphaModifier(0.5f, 0.0f, 0.5f));
			
			mIsAttached = true;
			onAttach();
		}
	}
	
	public final void detach() {
		final Scene scene = mGameScene.getScene();
		if (mIsAttached && scene != null) {
			// The earlier child comes back with no modal flags; with none saved, the child slot is
			// emptied.
			if (mSavedChildScene != null)  scene.setChildScene(mSavedChildScene, false, false, false);
			else scene.clearChildScene();
			if (mSavedHUD != null) mCamera.setHUD(mSavedHUD);
			// Clearing the flag lets the next attach() run again.
			mIsAttached = false;
			onDetach();
		}
	}
	
	public final void create() {
		onCreate();
	}
}
