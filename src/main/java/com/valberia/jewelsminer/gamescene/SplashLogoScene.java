/*
 * Shows a centred logo on a white background and then hands over to the main menu. The constructor
 * builds the menu scene; onLoadResources loads the logo texture; onLoadScene builds the logo scene
 * and queues, on the engine's update thread, loading of the shared texture and sound libraries,
 * the menu's resources and scene, and the menu's attachment. onKeyDown forwards to the menu while
 * it is attached.
 */
package com.valberia.jewelsminer.gamescene;

import android.content.Context;
import android.view.KeyEvent;

import com.valberia.appext.scene.BaseGameScene;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class SplashLogoScene extends BaseGameScene

{
	private MainMenuScene mMainMenuScene;

	private Scene mMainScene;

	private Sprite mLogo;

	private Texture mTexture;
	private TextureRegion mLogoTextureRegion;

	public SplashLogoScene(final IGameScene parentGameScene,
			final Context context, final Engine engine) {
		super(parentGameScene, context, engine);

		// Built here so the menu, and through it the level and game list scenes, exist before
		// switchToMainMenu uses it.
		mMainMenuScene = new MainMenuScene(this, GameApp.instance, mEngine);
	}
	@Override
	protected void onLoadResources() {
		// Later createFromAsset file names resolve under this base path.
		TextureRegionFactory.setAssetBasePath("pictures/");

		// Must be large enough to hold the logo image placed at offset 0, 0.
		mTexture = new Texture(512, 256, TextureOptions.BILINEAR);
		mLogoTextureRegion = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "logo_ezjoy_network.tex", 0, 0);

		mEngine.getTextureManager().loadTextures(mTexture);
	}
	@Override
	protected void onUnloadResources() {
		final BufferObjectManager bufferObjectManager = BufferObjectManager
				.getActiveInstance();
		// Uses mLogo, so onLoadScene must have created it before resources are unloaded.
		bufferObjectManager.unloadBufferObject(mLogo.getVertexBuffer());
		mLogoTextureRegion.release();
		mEngine.getTextureManager().unloadTextures(mTexture);
	}
	@Override
	protected void onLoadScene() {
		mMainScene = new Scene(1);
		mMainScene.setBackground(new ColorBackground(1f, 1f, 1f));

		mLogo = new ScaledSprite(0, 0, mLogoTextureRegion);
		mLogo.setPosition((mCamera.getWidth() - mLogo.getWidthScaled()) / 2,
				(mCamera.getHeight() - mLogo.getHeightScaled()) / 2);

		mMainScene.registerTouchArea(mLogo);
		mMainScene.getTopLayer().addEntity(mLogo);

		// Called while this scene is still being built, so the menu work is queued and runs on a
		// later update pass.
		switchToMainMenu();

	}
	@Override
	protected void onClearScene() {
		mMainScene = null;
	}
	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);
	}
	@Override
	protected void onDetach() {
	}
	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (mMainMenuScene != null && mMainMenuScene.isAttached()
				&& mMainMenuScene.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void switchToMainMenu() {
		GameApp.instance.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The texture and sound libraries load before the menu, whose resources and scene
				// read from them, and the sound status loads before the menu's onAttach reads the
				// sound setting.
				TexLib.instance.load(GameApp.instance, mEngine.getTextureManager(),
						"pictures/");
				ResLib.instance.load(GameApp.instance, mEngine, TexLib.instance, "sounds/");

				GameApp.instance.loadSoundAndMusicStatus();

				mMainMenuScene.loadResources();
				
				mMainMenuScene.loadScene();
				
				// The menu's onAttach sets it as the engine's scene, replacing the logo.
				mMainMenuScene.attachToEngine();
			}
		});
	}

}
