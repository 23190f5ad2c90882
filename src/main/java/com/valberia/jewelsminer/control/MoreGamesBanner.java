package com.valberia.jewelsminer.control;

import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.gamescene.MainMenuScene;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The more-games banner (texture 0) shown at the bottom while ads are on. A touch down opens the
 * game list, which returns to the hosting scene.
 */
public class MoreGamesBanner extends ScaledSprite {
	private final IGameScene mHostScene;

	public MoreGamesBanner(IGameScene hostScene) {
		// Placed at 0,0; the hosting scene moves it to the bottom.
		super(0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_AD_MORE_GAMES));
		mHostScene = hostScene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Acts only on ACTION_DOWN; the scene change waits for the update thread rather than
		// running inside the touch callback.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			GameApp.instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// Runs later, so MainMenuScene.instance must be set when this runs, not only
					// at the touch.
					MainMenuScene.instance.getGameListScene().attachToEngine(mHostScene);
				}
			});
		}
		// Returning true for every action keeps the touch from reaching areas below.
		return true;
	}
}
