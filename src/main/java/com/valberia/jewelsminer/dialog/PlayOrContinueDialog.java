/*
 * Shows a choice between starting a new game and continuing, drawn in BaseGameDialog's menu scene.
 * onCreate adds a centred background and two JewelButtons. Each button posts work to the update
 * thread that detaches the dialog, resumes the game and then runs the matching callback from the
 * caller. The back key instead detaches the dialog and pauses the game.
 */
package com.valberia.jewelsminer.dialog;

import android.view.KeyEvent;

import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.control.JewelButton;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

public class PlayOrContinueDialog extends BaseGameDialog implements ResConst {
	private Sprite mBackground;
	private JewelButton mBtNewGame;
	private JewelButton mBtContinue;
	/**
	 * Callbacks from the caller; each runs only after the dialog has been detached and the game
	 * resumed.
	 */
	private final Runnable mOnNewGame;
	private final Runnable mOnContinue;

	public PlayOrContinueDialog(IGameScene scene, Camera camera,
			Runnable onStartNewGame, Runnable onContinue) {
		super(scene, camera);
		mOnNewGame = onStartNewGame;
		mOnContinue = onContinue;
	}

	@Override
	public void onCreate() {
		mBackground = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegin(TEX_PLAY_DLG_BG));
		// Centred horizontally on the camera and vertically within getDialogHeight().
		mBackground.setPosition(
				(mCamera.getWidth() - mBackground.getWidthScaled()) / 2,
				(getDialogHeight() - mBackground.getHeightScaled()) / 2);

		mMenuScene.getTopLayer().addEntity(mBackground);

		mBtNewGame = new JewelButton(0, 0, TexLib.instance
				.getTextureRegin(TEX_PLAY_BT_NEWGAME), TYPE_YELLOW, new Runnable() {
			@Override
			public void run() {
				// Detach, resume and callback are posted to the engine's update thread rather than
				// run inside the touch callback. The callback runs last, once the game has
				// resumed.
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						detach();
						mGameScene.resumeGame();
						mOnNewGame.run();
					}
				});
			}
		});

		mMenuScene.getTopLayer().addEntity(mBtNewGame);
		mMenuScene.registerTouchArea(mBtNewGame);

		mBtContinue = new JewelButton(0, 0, TexLib.instance
				.getTextureRegin(TEX_PLAY_BT_CONTINUE), TYPE_GREEN, new Runnable() {
			@Override
			public void run() {
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						detach();
						mGameScene.resumeGame();
						mOnContinue.run();
					}
				});
			}
		});

		mMenuScene.getTopLayer().addEntity(mBtContinue);
		mMenuScene.registerTouchArea(mBtContinue);

		// layout.
		float bottom = mBackground.getY() + mBackground.getHeightScaled()
				- mBtContinue.getHeightScaled() * 1.5f;
		float gap = (mBackground.getWidthScaled() - mBtNewGame.getWidthScaled()
				* 2) / 3.0f;
		// Buttons are placed only after both exist, because the layout needs their sizes. bottom
		// puts each button's top 1.5 button heights above the background's bottom edge, which
		// leaves half a height below. gap splits the width left over by two NewGame widths into
		// three equal parts: with a 400-wide background and 100-wide buttons, gap is about 66.7,
		// so the buttons start at x+66.7 and x+233.3. The Continue width never enters the gap.
		mBtNewGame.setPosition(mBackground.getX() + gap, bottom);
		mBtContinue.setPosition(
				mBackground.getX() + gap + mBtNewGame.getWidthScaled() + gap,
				bottom);
	}

	@Override
	protected void onRelease() {

	}

	@Override
	protected void onAttach() {
		super.onAttach();
	}

	@Override
	protected void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Back closes the dialog and pauses the game instead of resuming it; returning true
		// consumes the key.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			GameApp.instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					detach();
					mGameScene.pauseGame();
				}
			});
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}
}
