package com.valberia.jewelsminer.dialog;

import android.view.KeyEvent;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.font.ScoreText;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.util.AppHelper;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.control.JewelButton;
import com.valberia.jewelsminer.control.JewelCheckButton;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;
import com.mobclick.android.MobclickAgent;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Coin dialog with a coin total, three reward buttons and a close button.
 */
public class MyCoinDialog extends BaseGameDialog implements ResConst {
	
	private Sprite mBackground;
	private Sprite mTextMyCoins;
	private Sprite mCoinIcon;
	ScoreText mCoinCount;
	private Sprite mTextGainCoinsVia;
	Sprite mTextAdRemoved;
	Sprite mTextBuyItemFailed;
	JewelCheckButton mBtAdFree;
	JewelCheckButton mBtShareForCoin;
	JewelCheckButton mBtRateForCoin;
	private JewelButton mBtClose;

	public MyCoinDialog(IGameScene gameScene, Camera camera) {
		super(gameScene, camera);
	}

	/**
	 * Each element is placed relative to one placed before it, so the statement order matters. The
	 * background must already have its position.
	 */
	private void updatePositions() {
		float mx;
		float my;

		
		// The "my coins" text is inset from the background's corner by half its own height on both axes.
		mx = mTextMyCoins.getHeightScaled() * 0.5f + mBackground.getX();
		my = mTextMyCoins.getHeightScaled() * 0.5f + mBackground.getY();
		mTextMyCoins.setPosition(mx, my);
		
		// The coin icon sits one icon width to the right of the text's right edge.
		mx = mCoinIcon.getWidthScaled() * 1 + mTextMyCoins.getX() + mTextMyCoins.getWidthScaled();
		my = mTextMyCoins.getY() + (mTextMyCoins.getHeightScaled() - mCoinIcon.getHeightScaled()) / 2;
		mCoinIcon.setPosition(mx, my);
		
		mx = mCoinIcon.getX() + mCoinIcon.getWidthScaled();
		// The count is bottom-aligned with the icon and starts at its right edge.
		my = mCoinIcon.getY() + mCoinIcon.getHeightScaled() - mCoinCount.getHeightScaled();
		mCoinCount.setPosition(mx, my);

		// Centred on the camera, not on the background; the two match only because onCreate
		// centres the background on the camera.
		mx = (mCamera.getWidth() - mBtAdFree.getWidthScaled()) / 2;
		// The ad-free button goes 1.5 text heights below the "my coins" text's top.
		my = mTextMyCoins.getY() + mTextMyCoins.getHeightScaled() * 1.5f;
		mBtAdFree.setPosition(mx, my);
		
		// Both texts share one spot under the ad-free button and are told apart only by alpha.
		mx = (mCamera.getWidth() - mTextAdRemoved.getWidthScaled()) / 2;
		my = mBtAdFree.getY() + mBtAdFree.getHeightScaled();
		mTextAdRemoved.setPosition(mx, my);

		mx = (mCamera.getWidth() - mTextBuyItemFailed.getWidthScaled()) / 2;
		my = mBtAdFree.getY() + mBtAdFree.getHeightScaled();
		mTextBuyItemFailed.setPosition(mx, my);
		
		// Left-aligned with the "my coins" text.
		mx = mTextMyCoins.getX();
		my = mTextAdRemoved.getY() + mTextAdRemoved.getHeightScaled();
		mTextGainCoinsVia.setPosition(mx, my);
		
		// The share and rate buttons are centred as a pair in the background's width, the second
		// right after the first.
		mx = mBackground.getX() + (mBackground.getWidthScaled() - mBtShareForCoin.getWidthScaled() * 2) / 2;
		// A gap of one tenth of the "gain coins via" text's height keeps the pair off it.
		my = mTextGainCoinsVia.getY() + mTextGainCoinsVia.getHeightScaled() * 1.1f;		
		mBtShareForCoin.setPosition(mx, my);
		
		mx = mBtShareForCoin.getX() + mBtShareForCoin.getWidthScaled();
		my = mTextGainCoinsVia.getY() + mTextGainCoinsVia.getHeightScaled() * 1.1f;
		mBtRateForCoin.setPosition(mx, my);
		
		// The close button is placed inside the background's bottom-right corner with a margin of
		// 10% of its width. The vertical offset also uses its width.
		mx = mBackground.getX() + mBackground.getWidthScaled() - mBtClose.getWidthScaled() * 0.1f - mBtClose.getWidthScaled();
		my = mBackground.getY() + mBackground.getHeightScaled() - mBtClose.getWidthScaled() * 0.1f - mBtClose.getHeightScaled();
		mBtClose.setPosition(mx, my);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		
		// The back key is consumed here, and closing happens on the update thread.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameApp.instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {		
					detach();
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
		float mx;
		float my;
		
		// BACKGROUND
		mBackground = new ScaledSprite(0f, 0f, TexLib.instance.getTextureRegin(TEX_MY_COIN_DLG_BG));
		// Only the background is positioned here; everything else is placed by updatePositions
		// from the background.
		mx=(mCamera.getWidth() - mBackground.getWidthScaled()) / 2;
		// Centred within the dialog height, which leaves out the banner when ads are shown.
		my=((getDialogHeight() - mBackground.getHeightScaled()) / 2);
		
		mBackground.setPosition(mx, my);
		mMenuScene.getTopLayer().addEntity(mBackground);
		
		// "MY COINS" TEXT
		mTextMyCoins = new ScaledSprite(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_MY_COINS));
		mMenuScene.getTopLayer().addEntity(mTextMyCoins);
		
		// COIN ICON
		mCoinIcon = new ScaledSprite(0f, 0f, TexLib.instance.getTextureRegin(TEX_COIN_COST));
		mMenuScene.getTopLayer().addEntity(mCoinIcon);
		
		// The count scales from its top-left corner, so updatePositions' coordinates stay its
		// top-left.
		mCoinCount = new ScoreText(ResLib.instance.getDarkScoreFont(), "x", 0.5f);
		mCoinCount.setScaleCenter(0f,0f);
		mCoinCount.setScale(0.7f*GameApp.sScaleFactor);
		mMenuScene.getTopLayer().addEntity(mCoinCount);

		// "GAIN COINS VIA" TEXT
		mTextGainCoinsVia = new ScaledSprite(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_GAIN_COINS_VIA));		
		mMenuScene.getTopLayer().addEntity(mTextGainCoinsVia);
		
		// RESULT TEXTS
		mTextAdRemoved = new ScaledSprite(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_AD_REMOVED));
		// The texts start hidden and only the ad-free button's callbacks fade them in.
		mTextAdRemoved.setAlpha(0f);
		mMenuScene.getTopLayer().addEntity(mTextAdRemoved);
		
		mTextBuyItemFailed = new ScaledSprite(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_BUY_ITEM_FAILED));
		mTextBuyItemFailed.setAlpha(0f);
		mMenuScene.getTopLayer().addEntity(mTextBuyItemFailed);
		
		// AD-FREE BUTTON
		mBtAdFree = new JewelCheckButton(0f, 0f, TexLib.instance.getTiledTextureRegin(TEX_BT_AD_FREE), 1, TYPE_WHITE, new Runnable() {
			@Override
			public void run() {
				// Spends 2000 coins to turn ads off. Otherwise it flashes the "buy item failed" text.
				CoinBox coinBox = GameApp.instance.getCoinBox();
				
				// removing ads costs 2000 coins
				if (mBtAdFree.getButtonStatus() == 0 && coinBox.getCoinCount() >= 2000) {
					// The button status is set before coins are deducted, so a repeat tap cannot
					// charge again.
					mBtAdFree.setButtonStatus(1);
				
					// A negative amount deducts.
					coinBox.addCoin(-2000);
					coinBox.disableAD();
					
					// The count restarts from 0 and goes up to the new balance, e.g. 2300 before
					// the purchase shows 300.
					mCoinCount.setScore(0);
					mCoinCount.addScore(coinBox.getCoinCount());
					mTextBuyItemFailed.setAlpha(0f);
					mTextAdRemoved.setAlpha(0f);
					// Clears an earlier fade so the new sequence starts from alpha 0.
					mTextAdRemoved.clearShapeModifiers();
					mTextAdRemoved.addShapeModifier(new SequenceShapeModifier(
						new IShapeModifier.IShapeModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
								// The sequence takes about 10.5 s before this fade starts.
								mTextAdRemoved.addShapeModifier(new FadeOutModifier(0.5f));
							}
						},
						new FadeInModifier(0.5f),
						new DelayModifier(10f)));
					
					MobclickAgent.onEvent(GameApp.instance, "ad_remove");
				} else {
					// The failure path hides both texts, then fades in the "buy item failed" one.
					mTextAdRemoved.setAlpha(0f);
					mTextBuyItemFailed.setAlpha(0f);
					mTextBuyItemFailed.clearShapeModifiers();
					mTextBuyItemFailed.addShapeModifier(new SequenceShapeModifier(
						new IShapeModifier.IShapeModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
								// It starts after the 0.5 s fade-in and the 1 s delay.
								mTextBuyItemFailed.addShapeModifier(new FadeOutModifier(0.5f));
							}
						},
						new FadeInModifier(0.5f),
						new DelayModifier(1f)));
				}
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtAdFree);
		mMenuScene.registerTouchArea(mBtAdFree);
				
		// SHARE FOR COIN BUTTON
		mBtShareForCoin = new JewelCheckButton(0f, 0f, TexLib.instance.getTiledTextureRegin(TEX_BT_SHARE_FOR_COIN), 5, TYPE_WHITE, new Runnable() {
			@Override
			public void run() {
				// One-time reward: 50 coins for sharing the store page. The status check makes sure
				// the reward is given only once per button state.
				if (mBtShareForCoin.getButtonStatus() == 0) {
					// Set before the coins are added, as with the ad-free button.
					mBtShareForCoin.setButtonStatus(1);
					
					CoinBox coinBox = GameApp.instance.getCoinBox();
					coinBox.addCoin(50);
					coinBox.setShared();

					// The count goes from 0 again up to the new total.
					mCoinCount.setScore(0);
					mCoinCount.addScore(coinBox.getCoinCount());
					
					AppHelper.share("Jewels Miner",
							"market://details?id=com.valberia.jewelsminer");
				}
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtShareForCoin);
		mMenuScene.registerTouchArea(mBtShareForCoin);
		
		// RATE FOR COIN BUTTON
		mBtRateForCoin = new JewelCheckButton(0f, 0f, TexLib.instance.getTiledTextureRegin(TEX_BT_RATE_FOR_COIN), 5, TYPE_WHITE, new Runnable() {
			@Override
			public void run() {
				// One-time reward of 50 coins for opening the store page to rate. Guarded like the
				// share button, so repeated taps give no more coins.
				if (mBtRateForCoin.getButtonStatus() == 0) {
					mBtRateForCoin.setButtonStatus(1);
				
					CoinBox coinBox = GameApp.instance.getCoinBox();
					coinBox.addCoin(50);
					coinBox.setRated();
					
					mCoinCount.setScore(0);
					mCoinCount.addScore(coinBox.getCoinCount());
					
					// This opens the same store page as sharing, with no title argument.
					AppHelper.rate("market://details?id=com.valberia.jewelsminer");
				}
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtRateForCoin);
		mMenuScene.registerTouchArea(mBtRateForCoin);
		
		// CLOSE BUTTON
		mBtClose = new JewelButton(0f, 0f, TexLib.instance.getTextureRegin(TEX_BT_CLOSE), TYPE_YELLOW, new Runnable() {
			@Override
			public void run() {
				// The close button's handler. Closing is queued on the update thread.
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						detach();
					}
				});
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtClose);
		mMenuScene.registerTouchArea(mBtClose);
		
		// Must come last, after every element it places exists.
		updatePositions();		
	}

	@Override
	protected void onAttach() {
		// super pauses the game.
		super.onAttach();
		
		// Requires create() to have run first; the fields used here are only set in onCreate.
		CoinBox coinBox = GameApp.instance.getCoinBox();
		// Starting from 0 each time makes the count go up to the current coin total.
		mCoinCount.setScore(0);
		mCoinCount.addScore(coinBox.getCoinCount());
		// Status 1 means ads are already off, or the reward was already taken; the button's
		// handler then gives nothing.
		mBtAdFree.setButtonStatus(coinBox.isShowAD() ? 0: 1);
		mBtShareForCoin.setButtonStatus(coinBox.isShared() ? 1: 0);
		mBtRateForCoin.setButtonStatus(coinBox.isRated() ? 1: 0);
		
		// Hides any text left over from the previous visit.
		mTextAdRemoved.setAlpha(0f);
		mTextBuyItemFailed.setAlpha(0f);

		// Recomputed from the background on every attach.
		updatePositions();
	}

	@Override
	protected void onDetach() {
		// Only resumes the game via super.
		super.onDetach();
	}
}
