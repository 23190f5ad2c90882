/*
 * Builds and runs the main menu: a scene with a title, a centred column of play, coins, dashboard
 * and more-games buttons, a bottom row of rate, share and sound buttons, an optional banner and a
 * showcase sprite, each added to the top layer and registered for touch. It owns the level scene,
 * the game list scene and two dialogs, and passes its own load, unload and clear calls on to them.
 * loadResources must run before loadScene, and onLoadScene before onAttach, because onAttach uses
 * the scene and the sound button. The scene's update override counts frames to start deferred
 * startup work once. Key presses go to the attached child layers before the base class sees them.
 */
package com.valberia.jewelsminer.gamescene;

import android.content.Context;
import android.view.KeyEvent;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.scene.BaseGameScene;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.AppCase;
import com.valberia.appext.update.GameUpdate;
import com.valberia.appext.update.ShowCaseSprite;
import com.valberia.appext.util.AppHelper;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.control.JewelButton;
import com.valberia.jewelsminer.control.JewelCheckButton;
import com.valberia.jewelsminer.control.MenuTitle;
import com.valberia.jewelsminer.control.MoreGamesBanner;
import com.valberia.jewelsminer.dialog.MyCoinDialog;
import com.valberia.jewelsminer.dialog.PlayOrContinueDialog;
import com.valberia.jewelsminer.moregames.GameListScene;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;
import com.mobclick.android.MobclickAgent;
import com.openfeint.api.ui.Dashboard;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;

public class MainMenuScene extends BaseGameScene implements ResConst {
	/**
	 * Set by the constructor to the menu most recently built; the update-check callback reaches
	 * the showcase sprite through this field rather than through the enclosing instance.
	 */
	public static MainMenuScene instance = null;
	private Scene mMainScene;

	private Sprite mBackground;
	private Sprite mAdMoreGame;

	private MenuTitle mMenuTitle;

	private JewelButton mBtPlay;
	private JewelButton mBtCoins;

	private JewelButton mBtOpenFeint;

	private JewelCheckButton mBtSound;
	private JewelButton mBtRate;
	private JewelButton mBtShare;
	private JewelButton mBtMore;

	/**
	 * Built in the constructor with this menu as parent; its resource loading, scene loading,
	 * clearing and unloading run only from this menu's matching lifecycle methods.
	 */
	private final GameLevelScene mGameLevelScene;
	private final GameListScene mGameListScene;

	final GameUpdate mGameUpdate;
	private ShowCaseSprite mShowCaseSprite;

	private MyCoinDialog mMyCoinDialog;

	private PlayOrContinueDialog mPlayOrContinueDialog;

	public MainMenuScene(final IGameScene parentGameScene,
			final Context context, final Engine engine) {
		super(parentGameScene, context, engine);
		instance = this;
		mGameLevelScene = new GameLevelScene(this, GameApp.instance, mEngine);
		mGameListScene = new GameListScene(this, context, mEngine);

		// Its isChecked state keeps the frame-counted startup logic from starting a second update
		// check.
		mGameUpdate = new GameUpdate("com.valberia.jewelsminer", 10, 0);
	}

	public final ShowCaseSprite getShowCaseSprite() {
		return mShowCaseSprite;
	}
	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);
		// Status 0 marks sound on and 1 marks it off; it is refreshed on every attach so the
		// button matches the current setting whenever the menu is shown.
		mBtSound.setButtonStatus(ResLib.instance.isSoundOn() ? 0 : 1);
	}
	@Override
	protected void onClearScene() {
		mGameLevelScene.clearScene();
		mGameListScene.clearScene();
		// With the scene dropped, onLoadScene must run again before getScene or onAttach have a
		// scene to use.
		mMainScene = null;
	}
	@Override
	protected void onDetach() {}
	@Override
	protected void onLoadResources() {
		mGameLevelScene.loadResources();
		mGameListScene.loadResources();
	}
	@Override
	protected void onLoadScene() {

		// Frame counter trace: on the second update the count is 1, so dashboard setup is posted
		// to the UI thread; the count then rises to 20, the next update runs the update check and
		// ad request and raises it to 21, and after that no branch fires again.
		mMainScene = new Scene(1) {
			final int RENDER_TIMES = 20;
			private int mRenderTime = 0;
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (mRenderTime == 1) {
					GameApp.instance.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							GameApp.instance.initOpenFeint();
						}
					});
				}

				if (mRenderTime < RENDER_TIMES) {
					mRenderTime++;
				} else if (mRenderTime == RENDER_TIMES) {
					// The callback shows the showcase sprite and hands AppCase.instance to the
					// game list and to the level scene's suggestion dialog.
					if (!mGameUpdate.isChecked()) {
						mGameUpdate.checkUpdate(new Runnable() {
							@Override
							public void run() {
								instance.getShowCaseSprite().show();
								GameListScene.instance.loadGames(AppCase.instance);
								GameLevelScene.instance.loadNewGameSuggestionDialog(AppCase.instance);
							}
						});
					}
					// Posted to the UI thread because this code runs inside the engine's update
					// pass.
					GameApp.instance.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (GameApp.instance.getCoinBox().isShowAD()) {
								GameApp.instance.getAdPresenter().showBottom();
							}
						}
					});

					mRenderTime++;
				}
			}
		};

		mBackground = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_LEVEL_BG));
		mMainScene.setBackground(new SpriteBackground(mBackground));


		mAdMoreGame = new MoreGamesBanner(this);

		
		// The banner is placed flush with the camera's bottom edge and made touchable only when
		// ads are shown; updatePositions subtracts its height under the same condition.
		if (GameApp.instance.isShowAD()) {
			mAdMoreGame.setPosition(0,
					mCamera.getHeight() - mAdMoreGame.getHeightScaled());
			mMainScene.getTopLayer().addEntity(mAdMoreGame);
			mMainScene.registerTouchArea(mAdMoreGame);
		}

		mMenuTitle = new MenuTitle(0, 0,
				TexLib.instance.getTextureRegin(TEX_MENU_TITLE));
		mMainScene.getTopLayer().addEntity(mMenuTitle);


		mShowCaseSprite = new ShowCaseSprite(TexLib.instance.getTextureRegin(TEX_GAME_ICON_BG)) {
			@Override
			public void onPressed() {
				ResLib.instance.playSound(SOUND_BUTTON_PRESSED);
			}
		};
		mMainScene.getTopLayer().addEntity(mShowCaseSprite);
		mMainScene.registerTouchArea(mShowCaseSprite);

		mBtPlay = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_BT_PLAY), TYPE_GREEN, new Runnable() {

					@Override
					public void run() {
						// A stored unfinished game sends Play through the dialog, whose two
						// callbacks start a new game or continue the old one; otherwise a new game
						// starts and the level scene is attached directly.
						boolean isLoadPlayDialog = Preference
								.getLastPlayNotFinish();
						if (isLoadPlayDialog) {
							mPlayOrContinueDialog.attach();
						} else {
							mGameLevelScene.loadNewGame();
							mGameLevelScene.attachToEngine();
						}
					}
				});
		mMainScene.getTopLayer().addEntity(mBtPlay);
		mMainScene.registerTouchArea(mBtPlay);

		mBtCoins = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_BT_COINS), TYPE_YELLOW, new Runnable() {

					@Override
					public void run() {
						mMyCoinDialog.attach();
					}
				});
		mMainScene.getTopLayer().addEntity(mBtCoins);
		mMainScene.registerTouchArea(mBtCoins);

		mBtOpenFeint = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_BT_OPEN_FEINT), TYPE_GREEN, new Runnable() {
					@Override
					public void run() {
						Dashboard.open();
						MobclickAgent.onEvent(GameApp.instance, "op_show");
					}
				});
		mMainScene.getTopLayer().addEntity(mBtOpenFeint);
		mMainScene.registerTouchArea(mBtOpenFeint);

		// Starts on status 0; onAttach sets the real status, and the toggle callback reads the
		// field, which is assigned before any press can occur.
		mBtSound = new JewelCheckButton(0, 0,
				TexLib.instance.getTiledTextureRegin(TEX_BT_SOUND_ICON), 0, TYPE_YELLOW, new Runnable() {

					@Override
					public void run() {
						ResLib.instance.toggleSound();
						mBtSound.setButtonStatus(ResLib.instance.isSoundOn() ? 0 : 1);
					}
				});
		mMainScene.getTopLayer().addEntity(mBtSound);
		mMainScene.registerTouchArea(mBtSound);

		mBtRate = new JewelButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_RATE), TYPE_WHITE, new Runnable() {
			@Override
			public void run() {
				CoinBox coinBox = GameApp.instance.getCoinBox();
				// The 50-coin reward is granted only once, guarded by the rated flag, while the
				// store page opens on every press.
				if (!coinBox.isRated()) {
					coinBox.setRated();
					coinBox.addCoin(50);
				}
				AppHelper.rate("market://details?id=com.valberia.jewelsminer");
			}
		});
		mMainScene.getTopLayer().addEntity(mBtRate);
		mMainScene.registerTouchArea(mBtRate);

		mBtShare = new JewelButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_SHARE_ICON), TYPE_WHITE, new Runnable() {
			@Override
			public void run() {
				CoinBox coinBox = GameApp.instance.getCoinBox();
				// Same one-time 50-coin reward as rating, tracked by a separate shared flag.
				if (!coinBox.isShared()) {
					coinBox.setShared();
					coinBox.addCoin(50);
				}
				AppHelper.share("Jewels Miner", "market://details?id=com.valberia.jewelsminer");
			}
		});
		mMainScene.getTopLayer().addEntity(mBtShare);
		mMainScene.registerTouchArea(mBtShare);

		mBtMore = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_BT_MORE), TYPE_RED, new Runnable() {

					@Override
					public void run() {
						mGameListScene.attachToEngine(MainMenuScene.this);
					}
				});
		mMainScene.getTopLayer().addEntity(mBtMore);
		mMainScene.registerTouchArea(mBtMore);

		// Must follow the creation of the title, the banner and every button, since the layout
		// reads their scaled sizes.
		updatePositions();

		mGameLevelScene.loadScene();
		mGameListScene.loadScene();

		// Both dialogs are created here and released in onUnloadResources, so this method must
		// have run before resources are unloaded.
		mMyCoinDialog = new MyCoinDialog(this, mCamera);
		mMyCoinDialog.create();

		mPlayOrContinueDialog = new PlayOrContinueDialog(this, mCamera,
				new Runnable() {

					@Override
					public void run() {
						mGameLevelScene.loadNewGame();
						mGameLevelScene.attachToEngine();
					}
				}, new Runnable() {
					@Override
					public void run() {
						mGameLevelScene.continueGame();
						mGameLevelScene.attachToEngine();
					}
				});

		mPlayOrContinueDialog.create();
	}
	@Override
	protected void onUnloadResources() {
		mGameLevelScene.unloadResources();
		mGameListScene.unloadResources();
		mMyCoinDialog.release();
		mPlayOrContinueDialog.release();
	}

	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The game list, which lies over the dialogs whose banner opened it, is asked first, then
		// the attached dialogs, then the level, so the topmost attached layer consumes the key
		// before the menu does.
		if (mGameListScene != null && mGameListScene.isAttached()
				&& mGameListScene.onKeyDown(keyCode, event)) {
			return true;
		}

		if (mMyCoinDialog != null && mMyCoinDialog.isAttached()
				&& mMyCoinDialog.onKeyDown(keyCode, event)) {
			return true;
		}

		if (mPlayOrContinueDialog != null && mPlayOrContinueDialog.isAttached()
				&& mPlayOrContinueDialog.onKeyDown(keyCode, event)) {
			return true;
		}

		if (mGameLevelScene != null && mGameLevelScene.isAttached()
				&& mGameLevelScene.onKeyDown(keyCode, event)) {
			return true;
		}

		// Keys that no attached child consumed fall through to the base scene's handling.
		return super.onKeyDown(keyCode, event);
	}

	private void updatePositions() {

		// Usable height excludes the banner only when ads are shown, matching where onLoadScene
		// placed it.
		final float height = mCamera.getHeight()
				- (GameApp.instance.isShowAD() ? mAdMoreGame.getHeightScaled() : .0f);
		

		final float BUTTONGAP = mBtPlay.getHeightScaled();
		final float BUTTONGAP2 = mBtPlay.getHeightScaled() * .3f;
		// The reserved height is the title, one full-button gap, five button heights and four
		// small gaps; with title 100 and buttons 60 that is 100 + 60 + 300 + 72 = 532.
		final float overall = mMenuTitle.getHeightScaled() + BUTTONGAP
				+ mBtPlay.getHeightScaled() * 5 + BUTTONGAP2 * 4;
		// Puts 45% of the spare height above the title; with 800 usable and 532 reserved, the
		// title starts at (800 - 532) * .45 = 120.6.
		final float titleStartY = (height - overall) * .45f;
		mMenuTitle.setPosition((mCamera.getWidth() - mMenuTitle
				.getWidthScaled()) / 2, titleStartY);

		// Each column button is centred horizontally and stacked below the previous one, so
		// reordering these calls changes the vertical order.
		mBtPlay.setPosition((mCamera.getWidth() - mBtPlay.getWidthScaled()) / 2,
				mMenuTitle.getY() + mMenuTitle.getHeightScaled() + BUTTONGAP);
		mBtCoins.setPosition(
				(mCamera.getWidth() - mBtCoins.getWidthScaled()) / 2,
				mBtPlay.getY() + mBtPlay.getHeightScaled() + BUTTONGAP2);

		mBtOpenFeint.setPosition((mCamera.getWidth() - mBtOpenFeint.getWidthScaled())/2, mBtCoins.getY() + mBtCoins.getHeightScaled() + BUTTONGAP2);

		mBtMore.setPosition(
				(mCamera.getWidth() - mBtMore.getWidthScaled()) / 2,
				mBtOpenFeint.getY() + mBtOpenFeint.getHeightScaled() + BUTTONGAP2);
	
		final float GAP3 = mBtSound.getHeightScaled() * .3f;
		// The bottom row's top sits 1.5 sound-button heights above the usable bottom, leaving half
		// a height of margin; with 800 usable and a 60-high button, YExtra is 710.
		final float YExtra = height - mBtSound.getHeightScaled() * 1.5f;
		// The share width is counted twice, once for the sound button, so the row is centred
		// exactly when those two buttons are equally wide.
		final float ButtonsOverallWidth = GAP3 * 2 + mBtRate.getWidthScaled()
				+ mBtShare.getWidthScaled() * 2;
		final float StartX = (mCamera.getWidth() - ButtonsOverallWidth) / 2;
		mBtRate.setPosition(StartX, YExtra);

		mBtShare.setPosition(mBtRate.getWidthScaled() + StartX + GAP3, YExtra);

		mBtSound.setPosition(mBtShare.getX() + mBtShare.getWidthScaled()
				+ GAP3, YExtra);
	}

	public final IGameScene getGameListScene() {
		return mGameListScene;
	}
}
