package com.valberia.jewelsminer.dialog;

import android.view.KeyEvent;

import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.control.JewelButton;
import com.valberia.jewelsminer.control.JewelCheckButton;
import com.valberia.jewelsminer.gamescene.GameLevelScene;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Pause dialog listing three or four vertically stacked buttons, centred, with a sound toggle in
 * the top-right corner.
 */
public class PauseGameDialog extends BaseGameDialog implements ResConst {
	private Sprite mTitle;
	private JewelButton mBtResume;
	private JewelButton mBtRestart;
	JewelCheckButton mBtSound;
	private JewelButton mBtSaveQuit;
	private boolean mIsShowRestartButton = true;
	private String mLevelOPID = null;
	
	public PauseGameDialog(IGameScene gameScene, Camera camera) {
		super(gameScene, camera);
	}
	
	private void updatePositions() {
		// The decrement gives the number of gaps plus one. With restart shown: 4 becomes 3, so 3 button
		// heights and 2 margins.
		int count = mIsShowRestartButton ? 4 : 3;
		count--;
			
		// The gap under the title is 1.2 title heights, and the gap between buttons is 36% of a
		// button height. For example, a dialog 800 high with a title 50 high, a gap of 60, and
		// three rows of 80-high buttons with two margins of 28.8 leaves 392.4; 36% of that puts
		// the title at y 141.3.
		final float l_title_gap = mTitle.getHeightScaled() * 1.2f;
		final float l_margin = mBtResume.getHeightScaled() * 0.36f;
		// 36% of the leftover height goes above the title. This value can be negative on short
		// screens.
		final float l_title_y = (getDialogHeight() - mTitle.getHeightScaled() - l_title_gap
				- mBtResume.getHeightScaled() * count - (count - 1) * l_margin) * 0.36f;
		// The first button row starts below the title and its gap.
		final float l_top_margin = l_title_gap + (mTitle.getHeightScaled() + l_title_y);
		// From here count is reused as the running row index, so each option takes the next row.
		count = 0;
		
		mTitle.setPosition((mCamera.getWidth() - mTitle.getWidthScaled()) / 2, l_title_y);
		// Row n sits n button heights plus n margins below the first row. With count still 0,
		// Resume takes the first row.
		mBtResume.setPosition((mCamera.getWidth() - mBtResume.getWidthScaled()) / 2,
				l_top_margin + (mBtResume.getHeightScaled() + l_margin) * count++);
		
		// the restart button is moved off screen and hidden when not shown
		if (mIsShowRestartButton) {
			// It uses mBtResume's width, so the buttons are assumed to be the same width.
			mBtRestart.setPosition((mCamera.getWidth() - mBtResume.getWidthScaled()) / 2,
					l_top_margin + (mBtResume.getHeightScaled() + l_margin) * count++);
			mBtRestart.setVisible(true);
		} else {
			// Off screen at x equal to the camera width, and hidden, so no row is used for it.
			mBtRestart.setPosition(mCamera.getWidth(), 0f);
			mBtRestart.setVisible(false);
		}

		mBtSaveQuit.setPosition((mCamera.getWidth() - mBtResume.getWidthScaled()) / 2,
				l_top_margin + (mBtResume.getHeightScaled() + l_margin) * count++);
		// Flush with the right edge, at the top.
		mBtSound.setPosition((mCamera.getWidth() - mBtSound.getWidthScaled()), 0f);
	}
	
	/**
	 * Takes effect only on the next updatePositions, which runs when the dialog is attached.
	 */
	public final void setShowRestartButton(boolean isShown) {
		this.mIsShowRestartButton = isShown;
	}
	
	public final void setLevelOPID(String levelOPID) {
		this.mLevelOPID = levelOPID;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		
		// Back does what Resume does. It returns true, so the key does not reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameApp.instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					detach();
					mGameScene.resumeGame();
				}
			});
			return true;
		} 
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRelease() {
	}

	@Override
	public void onCreate() {		
		mTitle = new ScaledSprite(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_LEVEL_PAUSED));
		// Every entity is created at 0,0 and placed only by updatePositions when the dialog is
		// attached.
		mMenuScene.getTopLayer().addEntity(mTitle);
		
		mBtResume = new JewelButton(0f, 0f, TexLib.instance.getTextureRegin(TEX_BT_RESUME), TYPE_GREEN, new Runnable() {
			@Override
			public void run() {
				// Defers closing to the update thread.
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// Closes the dialog and then resumes the game.
						detach();
						mGameScene.resumeGame();
					}
				});
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtResume);
		mMenuScene.registerTouchArea(mBtResume);
		
		mBtRestart = new JewelButton(0f, 0f, TexLib.instance.getTextureRegin(TEX_BT_RESTART), TYPE_YELLOW, new Runnable() {
			@Override
			public void run() {
				// Defers the close-and-restart to the update thread.
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// Closes, then restarts; the game scene must be a GameLevelScene or the
						// cast fails.
						detach();
						((GameLevelScene) mGameScene).loadNewGame();
					}
				});
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtRestart);
		mMenuScene.registerTouchArea(mBtRestart);
		
		// The start status 0 is a placeholder; onAttach sets the status from the stored sound
		// switch.
		mBtSound = new JewelCheckButton(0f, 0f, TexLib.instance.getTiledTextureRegin(TEX_BT_SOUND_ICON), 0, TYPE_YELLOW, new Runnable() {
			@Override
			public void run() {
				// Button status 0 means sound on and 1 means off.
				ResLib.instance.toggleSound();
				// toggleSound also stores the switch, so the new status holds after a restart.
				mBtSound.setButtonStatus(ResLib.instance.isSoundOn() ? 0 : 1);
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtSound);
		mMenuScene.registerTouchArea(mBtSound);
		
		mBtSaveQuit = new JewelButton(0f, 0f, TexLib.instance.getTextureRegin(TEX_BT_SAVE_QUIT), TYPE_RED, new Runnable() {
			@Override
			public void run() {
				// Defers the save and quit to the update thread.
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// Closes the dialog, saves the game if in a level and writes it to the
						// preferences, then pauses and goes back to the menu.
						detach();
						if (mGameScene instanceof GameLevelScene) ((GameLevelScene) mGameScene).saveGameStatus();
						Preference.saveGameStatus();
						mGameScene.pauseGame();
						mGameScene.finishGameScene();
					}
				});
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtSaveQuit);
		mMenuScene.registerTouchArea(mBtSaveQuit);
	}

	
	@Override
	protected void onAttach() {
		super.onAttach();
		
		// Positions are worked out again on each attach, so a change of the restart flag shows the
		// next time the dialog opens.
		updatePositions();
		// Status 0 means sound is on. It is re-read each time the dialog is attached.
		mBtSound.setButtonStatus(ResLib.instance.isSoundOn() ? 0: 1);
	}

	@Override
	protected void onDetach() {
		super.onDetach();
	}
}
