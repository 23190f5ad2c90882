package com.valberia.jewelsminer.promotion;

import javax.microedition.khronos.opengles.GL10;

import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.GameItem;
import com.valberia.appext.update.ShowCaseSprite;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.control.JewelButton;
import com.valberia.jewelsminer.dialog.BaseGameDialog;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * A popup laid over the parent dialog that suggests another game: its icon, a download button and
 * a close button.
 */
public class NewGameSuggestionSubDialog implements ResConst {

	final BaseGameDialog mParentDialog;
	final GameItem mGameItem;
	/**
	 * This becomes true at the first show and is never cleared. mIsAttached follows each show and
	 * detach.
	 */
	private boolean mIsShown;
	private boolean mIsAttached;
	private Rectangle mMaskAlphaLayer;
	private Sprite mBackground;
	private Sprite mIcon;
	private JewelButton mBtClose;
	private JewelButton mBtDown;

	public NewGameSuggestionSubDialog(BaseGameDialog parentDialog, GameItem gameItem) {
		mIsShown = false;
		mIsAttached = false;
		mParentDialog = parentDialog;
		mGameItem = gameItem;
	}

	public final boolean isShown() {
		return mIsShown;
	}

	public final boolean isAttached() {
		return mIsAttached;
	}

	public void load() {
		// The dialog size is cut to whole pixels for the mask and its vertex buffer.
		int dialogWidth = (int) mParentDialog.getDialogWidth();
		int dialogHeight = (int) mParentDialog.getDialogHeight();

		mMaskAlphaLayer = new Rectangle(0, 0, dialogWidth, dialogHeight,
				TexLib.instance.getVertexBuffer(dialogWidth, dialogHeight));
		mMaskAlphaLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Black at half opacity.
		mMaskAlphaLayer.setColor(0f, 0f, 0f, 0.5f);

		mBackground = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegin(TEX_GAME_SUGGESTION_BG));
		mBackground.setPosition(
				(mParentDialog.getDialogWidth() - mBackground.getWidthScaled()) / 2,
				(mParentDialog.getDialogHeight() - mBackground.getHeightScaled()) / 2);

		mIcon = new ScaledSprite(0, 0, mGameItem.iconTexture);

		mBtClose = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_GAME_SUGGESTION_BT_CLOSE), TYPE_WHITE,
				new Runnable() {
			@Override
			public void run() {
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// The entity removal is posted to the update thread, like the other scene
						// changes in these dialogs.
						NewGameSuggestionSubDialog.this.detach();
					}
				});
			}
		});

		mBtDown = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_GAME_SUGGESTION_BT_DOWN), TYPE_WHITE,
				new Runnable() {
			@Override
			public void run() {
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is detached before the game's link is opened; the prompt is an
						// Android dialog, so it is shown on the UI thread.
						NewGameSuggestionSubDialog.this.detach();
						GameApp.instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ShowCaseSprite.showInstallPrompt(mGameItem.appDef, GameApp.instance);
							}
						});
					}
				});
			}
		});

		// The buttons sit in a row near the bottom of the background, Close on the left, with the
		// spare width split into three equal gaps.
		final float btMarginBottom = mBackground.getY()
				+ mBackground.getHeightScaled() - mBtDown.getHeightScaled() * 1.5f;
		// For example, a background 300 wide with two buttons 80 wide leaves 140, which gives
		// three gaps of 46.7: one on the left, one between the buttons and one on the right.
		final float btSpace = (mBackground.getWidthScaled()
				- mBtClose.getWidthScaled() - mBtDown.getWidthScaled()) / 3f;
		mBtClose.setPosition(mBackground.getX() + btSpace, btMarginBottom);
		mBtDown.setPosition(mBackground.getX() + btSpace + mBtClose.getWidthScaled() + btSpace, btMarginBottom);

		// The icon is centred in the part of the background above the buttons.
		mIcon.setPosition(
				mBackground.getX() + (mBackground.getWidthScaled() - mIcon.getWidthScaled()) / 2,
				mBackground.getY() + (btMarginBottom - mBackground.getY() - mIcon.getHeightScaled()) / 2);
	}

	/**
	 * load() must have run first. The mask goes on the bottom layer so it dims the parent dialog
	 * underneath the suggestion on the top layer.
	 */
	public final void show() {
		Scene scene = mParentDialog.getScene();
		scene.getBottomLayer().addEntity(mMaskAlphaLayer);

		scene.getTopLayer().addEntity(mBackground);
		scene.getTopLayer().addEntity(mIcon);
		scene.getTopLayer().addEntity(mBtClose);
		scene.registerTouchArea(mBtClose);

		scene.getTopLayer().addEntity(mBtDown);
		scene.registerTouchArea(mBtDown);

		mIsShown = true;
		mIsAttached = true;
	}

	/**
	 * Clears only mIsAttached; mIsShown stays true, so the suggestion is shown at most once.
	 */
	public final void detach() {
		Scene scene = mParentDialog.getScene();
		scene.getBottomLayer().removeEntity(mMaskAlphaLayer);

		scene.getTopLayer().removeEntity(mBackground);
		scene.getTopLayer().removeEntity(mIcon);

		scene.getTopLayer().removeEntity(mBtClose);
		scene.unregisterTouchArea(mBtClose);

		scene.getTopLayer().removeEntity(mBtDown);
		scene.unregisterTouchArea(mBtDown);

		// The parent is told before the flag is cleared, so isAttached is still true inside
		// onSubDialogDetach.
		mParentDialog.onSubDialogDetach();
		mIsAttached = false;
	}
}
