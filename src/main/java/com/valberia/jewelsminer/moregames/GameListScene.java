/*
 * Builds the more-games list screen. onLoadResources makes the text font, and onLoadScene makes
 * the scene with its background and title. loadGames needs both: it lays the rows out from the
 * title's place and draws each title in that font. Each row's frame is a touch area, while its
 * icon, title and status are only drawn. onAttach makes the engine show the scene, and Back
 * finishes it on the update thread.
 */
package com.valberia.jewelsminer.moregames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.valberia.appext.scene.BaseGameScene;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.AppCase;
import com.valberia.appext.update.GameItem;
import com.valberia.appext.update.ShowCaseSprite;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/**
 * More-games scene: lists the games of the app list, each in a frame with its icon, title and
 * status (install, update or installed). A tap on a frame shows the game's install prompt, and
 * Back returns to the scene that opened the list.
 */
public class GameListScene extends BaseGameScene implements ResConst {
	/**
	 * Each constructor call sets this to the newest scene, so it refers to the last one built.
	 */
	public static GameListScene instance = null;

	private Scene mMainScene;

	private Sprite mTitle;

	private Texture mFontTexture;
	private Font mFont;

	public GameListScene(final IGameScene parentGameScene, final Context context, final Engine engine) {
		super(parentGameScene, context, engine);
		instance = this;
	}

	/**
	 * Adds one frame per game below the title. The texts are not scaled, so the font size already
	 * holds the scale factor.
	 */
	public void loadGames(final AppCase pAppCase) {
		final float scale = GameApp.sScaleFactor;
		// The first row starts 20 scaled units below the title's bottom. For example, with scale
		// 1.5 and a title at y 30 and 60 high, it starts at y 120.
		float y = mTitle.getY() + mTitle.getHeightScaled() + 20 * scale;

		final List<GameItem> games = pAppCase.getGameItems();
		for (int i = 0; i < games.size(); i++) {
			final GameItem game = games.get(i);

			// The handler consumes only ACTION_DOWN and returns false for moves and lifts, so the
			// prompt opens once for each press.
			final Sprite frame = new ScaledSprite(0, y, TexLib.instance.getTextureRegin(TEX_MORE_GAMES_NAIL)) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						// The prompt is an Android dialog, so it is shown on the UI thread.
						GameApp.instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ShowCaseSprite.showInstallPrompt(game.appDef, GameApp.instance);
							}
						});
						return true;
					}
					return false;
				}
			};
			// Only x changes here, to centre the frame; y stays the same as in the constructor.
			frame.setPosition((mCamera.getWidth() - frame.getWidthScaled()) / 2, y);
			final float frameHeight = frame.getHeightScaled();

			// The icon fills 80% of the frame height at its left end.
			final Sprite icon = new Sprite(0, 0, game.iconTexture);
			icon.setScaleCenter(0, 0);
			// Scaling from the top-left corner keeps the icon's top-left corner at its given
			// position. With a frame 100 high and an icon 64 high, the scale is 80 / 64 = 1.25.
			// The icon then sits 10 from the top and has 10 spare below it, so it is centred.
			icon.setScale(frameHeight * 0.8f / game.iconTexture.getHeight());
			icon.setPosition(frame.getX() + frameHeight * 0.1f, y + frameHeight * 0.1f);

			final Text title = new Text(0, 0, mFont, game.appDef.title);
			// The Text is not scaled, so its unscaled height is used to centre it vertically.
			title.setPosition(icon.getX() + icon.getWidthScaled() + 10 * scale,
					y + (frameHeight - title.getHeight()) / 2);

			// The status tiles are 0 install, 1 update and 2 installed, as gameStatus.
			final TiledSprite status = new TiledSprite(0, 0, TexLib.instance.getTiledTextureRegin(TEX_BT_GAME_STATUS));
			status.setScaleCenter(0, 0);
			status.setScale(scale);
			status.setCurrentTileIndex(game.gameStatus);
			// The status is right-aligned inside the frame, with the same margin of 10% of the
			// frame height as the icon.
			status.setPosition(frame.getX() + frame.getWidthScaled() - status.getWidthScaled() - frameHeight * 0.1f,
					y + (frameHeight - status.getHeightScaled()) / 2);

			mMainScene.getTopLayer().addEntity(frame);
			mMainScene.getTopLayer().addEntity(icon);
			mMainScene.getTopLayer().addEntity(title);
			mMainScene.getTopLayer().addEntity(status);
			mMainScene.registerTouchArea(frame);

			// In the example, a frame 100 high moves the next row to 120 + 100 + 15 = 235.
			y += frameHeight + 10 * scale;
		}
	}

	@Override
	protected void onLoadResources() {
		mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = new Font(mFontTexture, Typeface.DEFAULT, 24 * GameApp.sScaleFactor, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);
	}

	@Override
	protected void onLoadScene() {
		// The scene has a single layer, so getTopLayer in loadGames and onLoadScene refers to that
		// one layer.
		mMainScene = new Scene(1);
		mMainScene.setBackground(new SpriteBackground(new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_LEVEL_BG))));

		mTitle = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_TEXT_GAME_LIST));
		mTitle.setPosition((mCamera.getWidth() - mTitle.getWidthScaled()) / 2, 20 * GameApp.sScaleFactor);
		mMainScene.getTopLayer().addEntity(mTitle);
	}

	@Override
	protected void onClearScene() {
		// After this, getScene returns null until onLoadScene runs again.
		mMainScene = null;
	}

	@Override
	protected void onUnloadResources() {
		// Only the font's texture is unloaded here; the TexLib regions are left loaded.
		mEngine.getTextureManager().unloadTextures(mFontTexture);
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
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameApp.instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					finishGameScene();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
