/*
 * Shows a modal rating prompt over a parent dialog's scene: a half-transparent black mask, a
 * centred background and two buttons. load builds and places the entities and must run before
 * show, which adds them to the scene and registers the buttons for touch. detach takes them off
 * again and tells the parent. Both buttons close the prompt on the update thread, and the rate
 * button also credits coins and hands a market link to AppHelper.rate.
 */
package com.valberia.jewelsminer.promotion;

import javax.microedition.khronos.opengles.GL10;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.util.AppHelper;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.control.JewelButton;
import com.valberia.jewelsminer.dialog.BaseGameDialog;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

public class RateGameSubDialog implements ResConst {

	final BaseGameDialog mParentDialog;
	/**
	 * Set by show and never cleared, unlike mIsAttached, which detach resets, so isShown reports
	 * whether the prompt was ever shown.
	 */
	private boolean mIsShown;
	private boolean mIsAttached;
	private Rectangle mMaskAlphaLayer;
	private Sprite mBackground;
	private JewelButton mBtClose;
	private JewelButton mBtRate;
	
	public RateGameSubDialog(BaseGameDialog parentDialog) {
		mIsShown = false;
		mIsAttached = false;
		mParentDialog = parentDialog;
	}
		
	public final boolean isShown() {
		return mIsShown;
	}

	public final boolean isAttached() {
		return mIsAttached;
	}
	
	public void load() {
		int dialogWidth = (int) mParentDialog.getDialogWidth();
		int dialogHeight = (int) mParentDialog.getDialogHeight();
		
		// Sized to the whole dialog and added to the bottom layer, so the background and buttons
		// draw above it.
		mMaskAlphaLayer = new Rectangle(0, 0, dialogWidth, dialogHeight, 
				TexLib.instance.getVertexBuffer(dialogWidth, dialogHeight));
		mMaskAlphaLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMaskAlphaLayer.setColor(0f, 0f, 0f, 0.5f);
	
		mBackground =  new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegin(TEX_GAME_RATE_BG));
		mBackground
				.setPosition(
						(mParentDialog.getDialogWidth() - mBackground
								.getWidthScaled()) / 2,
						(mParentDialog.getDialogHeight() - mBackground
								.getHeightScaled()) / 2);

		mBtClose = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_GAME_RATE_BT_NO), TYPE_WHITE, 
				new Runnable() {
			@Override
			public void run() {
				// The scene change is posted to the update thread instead of running inside the
				// touch callback.
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						RateGameSubDialog.this.detach();
					}
				});
			}
		});

		mBtRate = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_GAME_RATE_BT_RATE), TYPE_WHITE, 
				new Runnable() {
			@Override
			public void run() {
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						RateGameSubDialog.this.detach();
						// The prompt is removed first, then 50 coins are added and the rated flag
						// is set, and only then is the market link passed on.
						CoinBox coinBox = GameApp.instance.getCoinBox();
						coinBox.addCoin(50);
						coinBox.setRated();
						AppHelper.rate("market://details?id=com.valberia.jewelsminer");
					}
				});
			}
		});

		// The positions of the buttons.
		final float btMarginBottom = mBackground.getY()
				+ mBackground.getHeightScaled() - mBtRate.getHeightScaled() *1.5f;
		// Three equal gaps share the width the buttons leave free: a 300-wide background with two
		// 80-wide buttons gives (300-80-80)/3 = 46.67, which puts close at x+46.67 and rate at
		// x+173.33. Both buttons share a top edge 1.5 button heights above the background's
		// bottom.
		final float btSpace = (mBackground.getWidthScaled()
				- mBtClose.getWidthScaled() - mBtRate.getWidthScaled()) / 3f;
		mBtClose.setPosition(mBackground.getX() + btSpace, btMarginBottom);
		mBtRate.setPosition(mBackground.getX() + btSpace + mBtClose.getWidthScaled() + btSpace, btMarginBottom);
	}

	public final void show() {
		Scene scene = mParentDialog.getScene();
		scene.getBottomLayer().addEntity(mMaskAlphaLayer);
		
		scene.getTopLayer().addEntity(mBackground);
		scene.getTopLayer().addEntity(mBtClose);
		scene.registerTouchArea(mBtClose);
		
		scene.getTopLayer().addEntity(mBtRate);
		scene.registerTouchArea(mBtRate);
		
		mIsShown = true;
		mIsAttached = true;
	}

	public final void detach() {
		Scene scene = mParentDialog.getScene();
		scene.getBottomLayer().removeEntity(mMaskAlphaLayer);

		scene.getTopLayer().removeEntity(mBackground);
		
		scene.getTopLayer().removeEntity(mBtClose);
		scene.unregisterTouchArea(mBtClose);
		
		scene.getTopLayer().removeEntity(mBtRate);
		scene.unregisterTouchArea(mBtRate);
		
		// The parent is notified before mIsAttached is cleared, so isAttached still returns true
		// inside that callback.
		mParentDialog.onSubDialogDetach();
		mIsAttached = false;
	}
	

}
