/*
 * Adds one scaled image to the dialog's top layer in onCreate and closes on Back; it keeps no
 * other state, so onRelease has nothing to free.
 */
package com.valberia.jewelsminer.dialog;

import android.view.KeyEvent;

import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Shows the instructions picture centred over the game; Back closes it.
 */
public class InstructionDialog extends BaseGameDialog implements ResConst {
	private Sprite mInstructions;

	public InstructionDialog(IGameScene gameScene, Camera camera) {
		super(gameScene, camera);
	}

	@Override
	public void onCreate() {
		mInstructions = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegin(TEX_INSTRUCTIONS));
		// Centring uses the dialog height, so with ads the image sits in the space above the
		// banner: height 700 and a 300-high image give y 200.
		mInstructions.setPosition(
				(mCamera.getWidth() - mInstructions.getWidthScaled()) / 2,
				(getDialogHeight() - mInstructions.getHeightScaled()) / 2);
		mMenuScene.getTopLayer().addEntity(mInstructions);
	}

	@Override
	protected void onRelease() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// detach() is queued on the update thread instead of running in the key handler.
			GameApp.instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					detach();
				}
			});
			// Returning true consumes Back; other keys go to the base, which returns false.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
