/*
 * Shows the level-failed screen: a title, three labelled value rows (best score, total score,
 * rank) and up to three stacked buttons (restart, leaderboard, quit). setResult stores the numbers
 * that showAnimation later counts up, so it has to be called before the dialog attaches.
 * sendLevelScore raises the level's stored best score, submits the score to an OpenFeint
 * leaderboard and writes the returned rank back on the update thread. Each onAttach recomputes the
 * layout and then chains fade-ins that end in showSubDialogs. That may open a rate or new-game
 * prompt after unregistering the buttons' touch areas, and onSubDialogDetach registers them again.
 */
package com.valberia.jewelsminer.dialog;

import android.view.KeyEvent;

import com.valberia.appext.font.ScoreText;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.GameItem;
import com.valberia.appext.util.AppHelper;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.control.JewelButton;
import com.valberia.jewelsminer.gamescene.GameLevelScene;
import com.valberia.jewelsminer.leveldef.Levels;
import com.valberia.jewelsminer.promotion.NewGameSuggestionSubDialog;
import com.valberia.jewelsminer.promotion.RateGameSubDialog;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.Random;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

public class LevelFailedDialog extends BaseGameDialog implements ResConst {

	/**
	 * Number of label/value rows; the layout maths in updatePositions stacks this many rows with
	 * this many minus one gaps.
	 */
	private static final int SUB_TITLE_COUNT = 3;
	private static final int BUTTON_COUNT = 3; // restart, leaderboard, quit

	/**
	 * Fade-in and delay lengths are in seconds, as AndEngine modifiers take them.
	 */
	private static final float ANIMATION_SCORE_FADEIN = 0.2f;
	private static final float ANIMATION_SCORE_SHOW_DELAY = 0.3f;
	private static final float ANIMATION_SCORE_SHOW = 0.5f;

	/**
	 * Passed to ScoreText and also multiplied into the sprite scale together with
	 * GameApp.sScaleFactor.
	 */
	private static final float SCORE_FONT_SIZE = 0.5f;

	// ========================================
	// sprites
	// ========================================
	private Sprite mTitle;
	private Sprite mTitleBestScore;
	private Sprite mTitleTotalScore;
	private Sprite mTitleRankNo;

	private ScoreText mBestScore;
	private ScoreText mTotalScore;
	private ScoreText mRankNo;

	// ========================================
	// buttons
	// ========================================
	private JewelButton mBtRestart;
	private JewelButton mBtLeadboard;
	private JewelButton mBtQuit;

	// ========================================
	// members
	// ========================================
	private int mResultBestScore = 0;
	private int mResultTotalScore = 0;
	/**
	 * Leaderboard id handed to Dashboard.openLeaderboard; it stays null until setResult is called.
	 */
	private String mCurrentLevelOPID = null;
	/**
	 * Read only in updatePositions, so a change takes effect on the next attach.
	 */
	private boolean mIsShowRestartButton = true;

	// ========================================
	// sub dialogs
	// ========================================
	private NewGameSuggestionSubDialog mNewGameSuggestionSubDialog = null;
	/**
	 * Created in onCreate and dereferenced without a null check, so the other methods assume
	 * onCreate has run.
	 */
	private RateGameSubDialog mRateGameSubDialog = null;

	public LevelFailedDialog(IGameScene gameScene, Camera camera) {
		super(gameScene, camera);
	}

	public final void setShowRestartButton(boolean isShown) {
		mIsShowRestartButton = isShown;
	}

	@Override
	public void onCreate() {
		// Every widget is created at 0,0; the real positions are set by updatePositions on each
		// attach.
		mTitle = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegin(TEX_TEXT_LEVEL_FAILED));
		mMenuScene.getTopLayer().addEntity(mTitle);

		mTitleBestScore = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegin(TEX_TEXT_BEST_SCORE));
		mMenuScene.getTopLayer().addEntity(mTitleBestScore);
		
		mTitleTotalScore = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegin(TEX_TEXT_TOTAL_SCORE));
		mMenuScene.getTopLayer().addEntity(mTitleTotalScore);
		
		mTitleRankNo = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegin(TEX_TEXT_LEVEL_RANK_NO));
		mMenuScene.getTopLayer().addEntity(mTitleRankNo);

		mBestScore = new ScoreText(ResLib.instance.getDarkScoreFont(), "",
				SCORE_FONT_SIZE);
		// A scale centre of 0,0 makes the text grow right and down from its set position, which
		// the left-aligned value column in updatePositions relies on.
		mBestScore.setScaleCenter(0, 0);
		mBestScore.setScale(GameApp.sScaleFactor * SCORE_FONT_SIZE);
		mMenuScene.getTopLayer().addEntity(mBestScore);
		
		mTotalScore = new ScoreText(ResLib.instance.getHotScoreFont(), "",
				SCORE_FONT_SIZE);
		mTotalScore.setScaleCenter(0, 0);
		mTotalScore.setScale(GameApp.sScaleFactor * SCORE_FONT_SIZE);
		mMenuScene.getTopLayer().addEntity(mTotalScore);
		
		mRankNo = new ScoreText(ResLib.instance.getDarkScoreFont(), "",
				SCORE_FONT_SIZE);
		mRankNo.setScaleCenter(0, 0);
		mRankNo.setScale(GameApp.sScaleFactor * SCORE_FONT_SIZE);
		mMenuScene.getTopLayer().addEntity(mRankNo);

		mBtRestart = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_BT_RESTART),
				TYPE_YELLOW, new Runnable() {

					@Override
					public void run() {
						// Posted to the update thread so the detach and the new game run on the
						// engine thread; the cast requires the host scene to be a GameLevelScene.
						GameApp.instance.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								detach();
								((GameLevelScene) mGameScene).loadNewGame();
							}
						});
					}
				});
		mMenuScene.getTopLayer().addEntity(mBtRestart);
		mMenuScene.registerTouchArea(mBtRestart);

		mBtLeadboard = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_BT_LEAD_BOARD),
				TYPE_GREEN, new Runnable() {

					@Override
					public void run() {
						// This button is only placed on screen when OpenFeint is initialized,
						// connected and logged in at attach time.
						Dashboard.openLeaderboard(mCurrentLevelOPID);
					}
				});
		mMenuScene.getTopLayer().addEntity(mBtLeadboard);
		mMenuScene.registerTouchArea(mBtLeadboard);

		mBtQuit = new JewelButton(0, 0,
				TexLib.instance.getTextureRegin(TEX_BT_QUIT),
				TYPE_RED, new Runnable() {

					@Override
					public void run() {
						GameApp.instance.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								// Same sequence as the back key's fallback: detach, pause, then
								// finish the scene.
								detach();
								mGameScene.pauseGame();
								mGameScene.finishGameScene();
							}
						});
					}
				});
		mMenuScene.getTopLayer().addEntity(mBtQuit);
		mMenuScene.registerTouchArea(mBtQuit);

		// rate
		mRateGameSubDialog = new RateGameSubDialog(this);
		// The rate prompt is built and loaded once per onCreate, unlike the new-game prompt.
		mRateGameSubDialog.load();
	}

	@Override
	protected void onRelease() {
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		// The delayed prompt from showSubDialogs hangs off mTitle, so clearing its modifiers stops
		// a prompt left over from an earlier showing from firing after a re-attach.
		mTitle.clearShapeModifiers();
		// detach() all sub dialogs.
		if (mNewGameSuggestionSubDialog != null && mNewGameSuggestionSubDialog.isAttached()) {
			mNewGameSuggestionSubDialog.detach();
		}
		if (mRateGameSubDialog.isAttached()) {
			mRateGameSubDialog.detach();
		}

		// reset positions
		updatePositions();

		// handle auto show sub dialogs.
		showAnimation();
	}

	@Override
	protected void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the rate prompt first, then the new-game prompt, and otherwise quits the way
		// the Quit button does; in every branch the key is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mRateGameSubDialog.isAttached()) {
				mRateGameSubDialog.detach();
			} else if (mNewGameSuggestionSubDialog != null && mNewGameSuggestionSubDialog.isAttached()) {
				mNewGameSuggestionSubDialog.detach();
			} else {
				GameApp.instance.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						detach();
						mGameScene.pauseGame();
						mGameScene.finishGameScene();
					}
				});
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSubDialogDetach() {
		// enable touch
		mMenuScene.registerTouchArea(mBtRestart);
		mMenuScene.registerTouchArea(mBtLeadboard);
		mMenuScene.registerTouchArea(mBtQuit);
	}

	// ========================================
	// methods
	// ========================================

	public void setResult(String levelOPID, int totalScore, int bestScore) {
		// Only stores the values; they appear on screen when the next showAnimation runs.
		mCurrentLevelOPID = levelOPID;
		mResultTotalScore = totalScore;
		mResultBestScore = bestScore;
	}

	public void sendLevelScore(final Levels level, final int score) {
		// The rank shows "*" until a rank arrives, and it stays that way if OpenFeint is off, the
		// user is offline or not logged in, or the submission fails.
		mRankNo.setText("*");
		// update best score
		if (score > level.getBestScore()) {
			level.setBestScore(score);
		}
		
		// send score to leadboard
		if (GameApp.instance.isOpenFeintInitialized()) {
			// The score is submitted with its numeric value and a display string built by
			// AppHelper.translateScoreText.
			Score s = new Score(score, AppHelper.translateScoreText(score));
			final Leaderboard l = new Leaderboard(level.getOPID());
			s.submitTo(l, new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean newHighScore) {
					// The user's rank is fetched only after a successful submit, and only while
					// the device is connected and the user is logged in.
					if (OpenFeint.isNetworkConnected() && OpenFeint.isUserLoggedIn()) {
						l.getUserScore(OpenFeint.getCurrentUser(), new Leaderboard.GetUserScoreCB() {
							@Override
							public void onSuccess(Score score) {
								if (score != null) {
									// update rank
									GameApp.instance.runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											mRankNo.setScore(score.rank);
											level.setRank(score.rank);
										}
									});
								}
							}
						});
					}
				}

				@Override
				public void onFailure(String exceptionMessage) {
				}
			});
		}
	}

	private void updatePositions() {
		// The leaderboard button counts toward the layout only when all three OpenFeint conditions
		// hold.
		boolean isShowLeadboard = GameApp.instance.isOpenFeintInitialized()&&
				OpenFeint.isNetworkConnected() && OpenFeint.isUserLoggedIn();
		// With restart hidden and no leaderboard, 3 - 1 - 1 leaves one button, which is Quit
		// alone.
		int buttonCountToUse = mIsShowRestartButton ? BUTTON_COUNT : (BUTTON_COUNT - 1);
		buttonCountToUse = isShowLeadboard ? buttonCountToUse : (buttonCountToUse - 1);
		
		float titleTopButtomSpace = mTitle.getHeightScaled() * 0.5f;
		float subTitleSpace = mTitleBestScore.getHeightScaled() * 0.8f;
		float buttonSpace = mBtQuit.getHeightScaled() * 0.5f;
		float score2buttonSpace = titleTopButtomSpace;

		// Dialog height minus the stacked content: the title, a gap of half the title's height,
		// three rows with two gaps of 0.8 row height, a gap before the buttons, and the buttons
		// with gaps of half a button height between them. Quit's height stands in for every
		// button.
		float reservedHeight = getDialogHeight() - mTitle.getHeightScaled()
				- titleTopButtomSpace - mTitleBestScore.getHeightScaled()
				* SUB_TITLE_COUNT - subTitleSpace * (SUB_TITLE_COUNT - 1)
				- score2buttonSpace - buttonCountToUse
				* mBtQuit.getHeightScaled() - (buttonCountToUse - 1)
				* buttonSpace;

		// Puts 35% of the free space above the title and leaves the rest below the buttons; for
		// example, 200 px of free space puts the title top at 70.
		float margin = reservedHeight * 0.35f;

		float titleTop = margin;
		float subTitleTop = titleTop + mTitle.getHeightScaled()
				+ titleTopButtomSpace;
		float buttonTop = subTitleTop + mTitleBestScore.getHeightScaled()
				* SUB_TITLE_COUNT + subTitleSpace * (SUB_TITLE_COUNT - 1)
				+ score2buttonSpace;
		
		// Labels end at (W - r) / 2 and values start at (W + r) / 2, so the gap of width r is
		// centred on the camera; with W = 480 and r = 20, labels end at 230 and values start at
		// 250.
		float rightSpace = mTitleBestScore.getHeightScaled() * 0.5f;
		
		mTitle.setPosition((mCamera.getWidth() - mTitle.getWidthScaled()) / 2.0f, titleTop);
		
		float currentSubTop = subTitleTop;
		mTitleBestScore.setPosition((mCamera.getWidth() - rightSpace) / 2.0f - mTitleBestScore.getWidthScaled(),
				currentSubTop);
		
		currentSubTop += mTitleBestScore.getHeightScaled() + subTitleSpace;
		mTitleTotalScore.setPosition((mCamera.getWidth() - rightSpace) / 2.0f - mTitleTotalScore.getWidthScaled(),
				currentSubTop);
		
		currentSubTop += mTitleBestScore.getHeightScaled() + subTitleSpace;
		mTitleRankNo.setPosition((mCamera.getWidth() - rightSpace) / 2.0f - mTitleRankNo.getWidthScaled(),
				currentSubTop);

		// Each value is bottom-aligned with its label: y is the label's bottom minus mBestScore's
		// height, which is used for all three rows.
		mBestScore.setPosition((mCamera.getWidth() + rightSpace) / 2.0f,
				mTitleBestScore.getY() + mTitleBestScore.getHeightScaled() - mBestScore.getHeightScaled());
		mTotalScore.setPosition((mCamera.getWidth() + rightSpace) / 2.0f,
				mTitleTotalScore.getY() + mTitleTotalScore.getHeightScaled() - mBestScore.getHeightScaled());
		mRankNo.setPosition((mCamera.getWidth() + rightSpace) / 2.0f,
				mTitleRankNo.getY() + mTitleRankNo.getHeightScaled() - mBestScore.getHeightScaled());

		// buttonIndex only advances for buttons that are shown, so the visible ones stack without
		// gaps and Quit always takes the last slot.
		int buttonIndex = 0;
		if (mIsShowRestartButton) {
			mBtRestart.setPosition((mCamera.getWidth() - mBtQuit.getWidthScaled()) / 2.0f, buttonTop
					+ (mBtQuit.getHeightScaled() + buttonSpace) * buttonIndex++);
			mBtRestart.setVisible(true);
		} else {
			// A hidden button is both made invisible and moved to x equal to the camera width.
			mBtRestart.setPosition(mCamera.getWidth(), 0);
			mBtRestart.setVisible(false);
		}
		
		if (isShowLeadboard) {
			mBtLeadboard.setPosition((mCamera.getWidth() - mBtQuit.getWidthScaled()) / 2.0f, buttonTop
					+ (mBtQuit.getHeightScaled() + buttonSpace) * buttonIndex++);
			mBtLeadboard.setVisible(true);
		} else {
			mBtLeadboard.setPosition(mCamera.getWidth(), 0);
			mBtLeadboard.setVisible(false);
		}
		
		mBtQuit.setPosition((mCamera.getWidth() - mBtQuit.getWidthScaled()) / 2.0f, buttonTop
				+ (mBtQuit.getHeightScaled() + buttonSpace) * buttonIndex++);
	}

	private void showAnimation() {
		// Sets every alpha and counter back to 0 and clears old modifiers so each attach replays
		// the sequence from the start.
		mTitleBestScore.setAlpha(0);
		mTitleTotalScore.setAlpha(0);
		mTitleBestScore.clearShapeModifiers();
		mTitleTotalScore.clearShapeModifiers();
		mTitleRankNo.setAlpha(0);
		mRankNo.setAlpha(0);
		mBestScore.setScore(0);
		mTotalScore.setScore(0);
		mBestScore.setAlpha(0);
		mTotalScore.setAlpha(0);
		mBestScore.clearShapeModifiers();
		mTotalScore.clearShapeModifiers();
		mTitleRankNo.clearShapeModifiers();
		mRankNo.clearShapeModifiers();

		// The best label fades in over 0.2 s, then the best value counts up while the total label
		// and value wait 0.3 s and fade. When the total label finishes, the total counts up and
		// the rank row does the same wait and fade. The end of the rank label's fade calls
		// showSubDialogs, about 1.2 s after attach.
		mTitleBestScore
				.addShapeModifier(new FadeInModifier(ANIMATION_SCORE_FADEIN,
						new IShapeModifier.IShapeModifierListener() {

							@Override
							public void onModifierFinished(
									IModifier<IShape> pModifier, IShape pItem) {
								mBestScore.addScore(mResultBestScore);

								mTitleTotalScore
										.addShapeModifier(new SequenceShapeModifier(
												new IShapeModifier.IShapeModifierListener() {

													@Override
													public void onModifierFinished(
															IModifier<IShape> pModifier,
															IShape pItem) {
														mTotalScore
																.addScore(mResultTotalScore);
														
														mTitleRankNo
														.addShapeModifier(new SequenceShapeModifier(
																new IShapeModifier.IShapeModifierListener() {
																	@Override
																	public void onModifierFinished(
																			IModifier<IShape> pModifier,
																			IShape pItem) {
																		
																		showSubDialogs();
																	}
																}, 
																new DelayModifier(ANIMATION_SCORE_SHOW_DELAY),
																new FadeInModifier(ANIMATION_SCORE_FADEIN)));
														
														mRankNo.addShapeModifier(
																new SequenceShapeModifier(
																		new DelayModifier(ANIMATION_SCORE_SHOW_DELAY),
																		new FadeInModifier(ANIMATION_SCORE_FADEIN)));
													}
												}, new DelayModifier(
														ANIMATION_SCORE_SHOW_DELAY),
												new FadeInModifier(
														ANIMATION_SCORE_FADEIN)));

								mTotalScore
										.addShapeModifier(new SequenceShapeModifier(
												new DelayModifier(
														ANIMATION_SCORE_SHOW_DELAY),
												new FadeInModifier(
														ANIMATION_SCORE_FADEIN)));
							}
						}));
		// The best value fades in alongside its label; only the later rows are chained.
		mBestScore.addShapeModifier(new FadeInModifier(ANIMATION_SCORE_FADEIN));
	}

	// show New game suggestion.
	public final void loadNewGameSuggestionSubDialog(GameItem gameItem) {
		// Replaces any earlier suggestion dialog and loads the new one right away.
		mNewGameSuggestionSubDialog = new NewGameSuggestionSubDialog(this, gameItem);
		mNewGameSuggestionSubDialog.load();
	}
	
	private void showSubDialogs() {
		// Goes on only if there is something left to show: an unshown suggestion, or an unrated
		// game whose rate prompt has not been shown.
		if ((mNewGameSuggestionSubDialog != null && !mNewGameSuggestionSubDialog.isShown())
				|| (!GameApp.instance.getCoinBox().isRated() && !mRateGameSubDialog.isShown())) {
			Random rnd = new Random();
			float prob = rnd.nextFloat();
			// nextFloat returns a value in [0, 1), so a prompt is scheduled about 65% of the time.
			if (prob <= 0.65f) {
				float secondsForEffects = 2.5f;
				// The 2.5 s delay is attached to mTitle, so the clearShapeModifiers call in
				// onAttach cancels it.
				mTitle.addShapeModifier(new DelayModifier(secondsForEffects, new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						// show rate / new game sub dialog after the delay.
						if (!GameApp.instance.getCoinBox().isRated() 
								&& !mRateGameSubDialog.isShown()) {
							// disable touch
							mMenuScene.unregisterTouchArea(mBtRestart);
							mMenuScene.unregisterTouchArea(mBtLeadboard);
							mMenuScene.unregisterTouchArea(mBtQuit);
							mRateGameSubDialog.show();
						} else if (mNewGameSuggestionSubDialog != null
									&& !mNewGameSuggestionSubDialog.isShown()) {
							// disable touch.
							mMenuScene.unregisterTouchArea(mBtRestart);
							mMenuScene.unregisterTouchArea(mBtLeadboard);
							mMenuScene.unregisterTouchArea(mBtQuit);
							mNewGameSuggestionSubDialog.show();
						}
					}
				}));
			}
		}
	}
}
