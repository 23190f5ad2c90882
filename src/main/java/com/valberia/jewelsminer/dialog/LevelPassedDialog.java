/*
 * Shows a "level passed" title that slides in from the right edge to the horizontal centre, holds
 * for a moment, then detaches and loads the next level. The setters, setResult, sendLevelScore and
 * loadNewGameSuggestionSubDialog have empty bodies, so calls to them have no effect here.
 */
package com.valberia.jewelsminer.dialog;

import android.view.KeyEvent;

import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.GameItem;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.gamescene.GameLevelScene;
import com.valberia.jewelsminer.leveldef.Level;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveXModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

public class LevelPassedDialog extends BaseGameDialog implements ResConst {

	/**
	 * The 0.5 s slide plus the 1.5 s hold means the next level loads about 2 s after attach.
	 */
	private static final float ANIMATION_TITLE_MOVE = 0.5f;
	private static final float ANIMATION_TITLE_DELAY = 1.5f;
	protected static final float STAR_ANIMATION_TIME = 0.3f;

	// ========================================
	// sprites
	// ========================================
	private Sprite mTitle;

	public LevelPassedDialog(IGameScene gameScene, Camera camera) {
		super(gameScene, camera);
	}

	public final void setShowRestartButton(boolean isShown) {
	}

	public final void setShowContinueButton(boolean isShown) {
	}

	@Override
	public void onCreate() {
		mTitle = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegin(TEX_TEXT_LEVEL_PASSED));
		mMenuScene.getTopLayer().addEntity(mTitle);
	}

	@Override
	protected void onRelease() {
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		// Clearing old modifiers keeps a re-attach from running two slide sequences on the title
		// at once.
		mTitle.clearShapeModifiers();
		// reset positions
		updatePositions();

		// play the title animation, then go to the next level.
		showAnimation();
	}

	@Override
	protected void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// No dialog-specific key handling; every key goes to the base class.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSubDialogDetach() {
	}

	// ========================================
	// methods
	// ========================================

	public void setResult(String levelOPID, int resultTotalScore,
			int resultBestScore) {
	}

	public void sendLevelScore(Level level, int currentScore) {
	}

	public final void loadNewGameSuggestionSubDialog(GameItem gameItem) {
	}

	private void updatePositions() {
		// Starts the title just past the right edge and centres it vertically within the dialog
		// height.
		mTitle.setPosition(mCamera.getWidth(),
				(getDialogHeight() - mTitle.getHeightScaled()) / 2.0f);
	}

	private void showAnimation() {
		// MoveXModifier reads mTitle.getX() when it is built, so updatePositions must run first in
		// onAttach. The listener fires after both the move and the delay, then posts a detach and
		// loadNextLevel to the update thread; the cast requires a GameLevelScene host.
		mTitle.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem) {
						// goto game scene, next level.
						GameApp.instance.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								detach();
								((GameLevelScene) mGameScene).loadNextLevel();
							}
						});
					}
				}, new MoveXModifier(ANIMATION_TITLE_MOVE, mTitle.getX(),
						(mCamera.getWidth() - mTitle.getWidthScaled()) / 2.0f),
				new DelayModifier(ANIMATION_TITLE_DELAY)));
	}
}
