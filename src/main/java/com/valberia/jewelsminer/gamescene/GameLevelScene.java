/*
 * Runs one jewel-matching level screen. It builds a two-layer scene holding the background, pause
 * button, level number, an optional banner and the game board, and it creates four dialogs that
 * sit over the scene. Levels load through loadLevel, which reads a map file from the level list
 * and hands it to the board. The board calls back on pass or fail, and those callbacks record
 * scores, sync the coin box, send an analytics event and show the result dialog. onLoadScene must
 * run before any level loads or any dialog method is used, because the board, the level text and
 * the dialogs are created there.
 */
package com.valberia.jewelsminer.gamescene;

import android.content.Context;
import android.view.KeyEvent;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.font.TexText;
import com.valberia.appext.gamescore.LocalScoreHelper;
import com.valberia.appext.gamescore.ScoreValue;
import com.valberia.appext.scene.BaseGameScene;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.AppCase;
import com.valberia.appext.update.GameItem;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.control.JewelButton;
import com.valberia.jewelsminer.control.MoreGamesBanner;
import com.valberia.jewelsminer.dialog.InstructionDialog;
import com.valberia.jewelsminer.dialog.LevelFailedDialog;
import com.valberia.jewelsminer.dialog.LevelPassedDialog;
import com.valberia.jewelsminer.dialog.PauseGameDialog;
import com.valberia.jewelsminer.jewels.GameBoard;
import com.valberia.jewelsminer.jewels.JewelFinalStar;
import com.valberia.jewelsminer.leveldef.Level;
import com.valberia.jewelsminer.leveldef.Levels;
import com.valberia.jewelsminer.map.LevelLoader;
import com.valberia.jewelsminer.map.LevelMap;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;
import com.mobclick.android.MobclickAgent;
import com.openfeint.api.resource.Achievement;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.util.Debug;

public class GameLevelScene extends BaseGameScene implements Scene.IOnSceneTouchListener, ResConst {

	/**
	 * Set in the constructor so other code can reach the scene; each new instance replaces the
	 * previous one.
	 */
	public static GameLevelScene instance = null;
	
	private Levels mLevels;
		
	private LevelMap mLevelMap;

	private Scene mMainScene;

	private Sprite mAdMoreGame;
	private JewelButton mBtPause;
	private TexText mLevelText;

	/**
	 * Level numbers start at 1; loadLevel changes this only after the map file has loaded.
	 */
	private int mLevelID = 1;
	private GameBoard mGameBoard; 
	
	private PauseGameDialog mPauseGameDialog;
	private InstructionDialog mInstructionDialog;
	private LevelFailedDialog mLevelFailedDialog;
	private LevelPassedDialog mLevelPassedDialog; 
	
	private JewelFinalStar mFinalStar = null;
	
	/**
	 * Registered on attach and removed on detach; its log hook is empty, so it runs as an update
	 * handler without producing output.
	 */
	private FPSLogger mTimeLoger = new FPSLogger(0.5f) {
		@Override
		protected void onLogFPS() {
		}
	};
		
	public final int getLevelID() {
		return mLevelID;
	}

	public final void setLevels(Levels levels) {
		mLevels = levels;
	}

	/**
	 * Relies on onLoadScene having created all four dialogs; before that this throws on a null
	 * field, unlike onKeyDown, which checks each dialog for null.
	 */
	public final boolean isInDialogMode() {
		return mInstructionDialog.isAttached() || mPauseGameDialog.isAttached() || mLevelFailedDialog.isAttached() || mLevelPassedDialog.isAttached(); 
	}
	
	public GameLevelScene(IGameScene parentGameScene, Context context, Engine engine) {
		super(parentGameScene, context, engine);

		instance = this;	
		
		mLevels = new Levels();
		mLevels.loadFromAsset(GameApp.instance, "levels/level_list.def" );
		
		LocalScoreHelper localScoreHelper = GameApp.instance.getLocalScoreHelper();
		if( localScoreHelper != null ) {
			// mLevelID is still 1 here, so the best score is seeded from the record stored under
			// level 1.
			ScoreValue lastScore = localScoreHelper.getLevelScore(mLevelID);
			if (lastScore != null) mLevels.setBestScore(lastScore.bestscore);		
		}
	}

	@Override
	protected void onLoadResources() {
	}

	@Override
	protected void onLoadScene() {
		// The bottom layer holds the background, pause button, level text and board; the top layer
		// holds the banner and the final star.
		mMainScene = new Scene(2);	

		ScaledSprite background = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_LEVEL_BG));
		background.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		mMainScene.getBottomLayer().addEntity(background);
		
		mAdMoreGame = new MoreGamesBanner(this);
	   	// The banner is created either way, but it is placed at the bottom edge and made touchable
	   	// only when ads are shown.
	   	if( GameApp.instance.isShowAD() ) {
    		mAdMoreGame.setPosition(0, mCamera.getHeight() - mAdMoreGame.getHeightScaled());
    		mMainScene.getTopLayer().addEntity(mAdMoreGame);
    		mMainScene.registerTouchArea(mAdMoreGame);
	   	}

		mBtPause = new JewelButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_PAUSE), TYPE_BLUE, false, new Runnable() {
			@Override
			public void run() {
				// Attaching is posted to the engine's update thread, which is where this code
				// makes its scene changes.
				GameApp.instance.runOnUpdateThread(new Runnable() {				
					@Override
					public void run() {
						mPauseGameDialog.attach();
					}
				});
			}
		});
		mBtPause.setPosition(GameApp.sScaleFactor * 5, GameApp.sScaleFactor * 5);
		mMainScene.getBottomLayer().addEntity(mBtPause);
		mMainScene.registerTouchArea(mBtPause);

		mLevelText = new TexText(ResLib.instance.getDarkScoreFont(), "1");
		mLevelText.setScaleCenter(0,  0);
		mLevelText.setScale(0.7f);
		mMainScene.getBottomLayer().addEntity(mLevelText);
		
		// The board gets the full camera width and the height left above the banner; for example,
		// a camera height of 480 with an 80-high banner gives 400.
		mGameBoard = new GameBoard(mCamera.getWidth(), mCamera.getHeight() - (GameApp.instance.isShowAD() ? mAdMoreGame.getHeightScaled() : 0));
		// On a pass, coins sync on the UI thread, while the passed dialog and the board's move-out
		// animation start at once on the calling thread.
		mGameBoard.setOnLevelPassedHandle(new Runnable() {
			@Override
			public void run() {
				GameApp.instance.runOnUiThread(new Runnable() {				
					@Override
					public void run() {
						updateCoinBox();
					}
				});
				
				showFinalStarAnimation();
				mGameBoard.showMoveOutAnimation(null);	
				MobclickAgent.onEvent(GameApp.instance, "level_pass", "level-" + mLevelID);
			}
		});
		
		mGameBoard.setOnLevelFailedHandle(new Runnable(){
			@Override
			public void run() {
				
				// Marks the last play as finished, as loadNewGame does and as saveGameStatus does
				// for a game that is over.
				Preference.setLastPlayNotFinish(false);
				
				// Both scores are read now, before the board moves out, and the runnables below
				// capture them.
				final int bestScore = mLevels.getBestScore(); 
				final int yourScore = mGameBoard.getScore();
				
				GameApp.instance.runOnUiThread(new Runnable() {				
					@Override
					public void run() {
						LocalScoreHelper localScoreHelper = GameApp.instance.getLocalScoreHelper();
						ScoreValue lastScore = localScoreHelper.getLevelScore(1);
						// When a record exists, the higher of the new score and the stored best is
						// kept; for example, 3000 against a stored 4500 keeps 4500 as the best.
						// Without a record, the new score becomes both values.
						if( lastScore != null ) {
							localScoreHelper.updateLevel(1, yourScore, yourScore > lastScore.bestscore ? yourScore : lastScore.bestscore, 0);
						}
						else {
							localScoreHelper.passedLevel(1, yourScore, yourScore, 0);
						}
						updateJewelsEliminatedNumAchievements();
						updateCoinBox();
					}
				});
			 
				// The failed dialog waits for the move-out animation to finish, because it is
				// passed as that animation's completion callback.
				mGameBoard.showMoveOutAnimation(new Runnable() {
					@Override
					public void run() {
						mLevelFailedDialog.setResult(mLevels.getOPID(), yourScore, bestScore);
						mLevelFailedDialog.attach();
						mLevelFailedDialog.sendLevelScore(mLevels, yourScore);
					}
				});
				
				MobclickAgent.onEvent(GameApp.instance, "level_fail", "level-" + mLevelID);
			}
		});
		
		mMainScene.getBottomLayer().addEntity(mGameBoard);
		mMainScene.setOnSceneTouchListener(this);
		
		mInstructionDialog = new InstructionDialog(this, mCamera);
		mInstructionDialog.create();
		
		mPauseGameDialog = new PauseGameDialog(this, mCamera);
		mPauseGameDialog.create();
		
		mLevelFailedDialog = new LevelFailedDialog(this, mCamera);
		mLevelFailedDialog.create();
				
		mLevelPassedDialog = new LevelPassedDialog(this, mCamera);
		mLevelPassedDialog.create();
	}

	@Override
	protected void onClearScene() {
		// Only drops the scene reference; the dialogs are released separately in
		// onUnloadResources.
		mMainScene = null;
	}

	@Override
	protected void onUnloadResources() {
		mInstructionDialog.release();
		mPauseGameDialog.release();
		mLevelFailedDialog.release();
		mLevelPassedDialog.release();
	}

	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);
		mEngine.registerUpdateHandler(mTimeLoger);
	}

	@Override
	protected void onDetach() {	
		mEngine.unregisterUpdateHandler(mTimeLoger);
		// The running-time achievements are checked each time the scene leaves the engine.
		updateTotalRunningTimeAchievements();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Each dialog gets the key only while it is attached, in this fixed order, and the first
		// dialog that consumes the key ends the search.
		if( mInstructionDialog != null && mInstructionDialog.isAttached() && mInstructionDialog.onKeyDown(keyCode, event) ){
			return true;
		}
		else if( mPauseGameDialog != null && mPauseGameDialog.isAttached() && mPauseGameDialog.onKeyDown(keyCode, event) ){
			return true;
		}		
		else if( mLevelFailedDialog != null && mLevelFailedDialog.isAttached() && mLevelFailedDialog.onKeyDown(keyCode, event) ){
			return true;			
		}		
		else if( mLevelPassedDialog != null && mLevelPassedDialog.isAttached() && mLevelPassedDialog.onKeyDown(keyCode, event) ) {
			return true;
		}
	    else if( isAttached() && keyCode == KeyEvent.KEYCODE_BACK ) {
			GameApp.instance.runOnUpdateThread(new Runnable() {				
				@Override
				public void run() {
					mPauseGameDialog.attach();
				}
			});
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Touches go straight to the board; before onLoadScene the board is null and the touch is
		// reported as not handled.
		if (mGameBoard != null)
			return mGameBoard.onSceneTouchEvent(pScene, pSceneTouchEvent);
		return false;
	}

	@Override
	public void pauseGame() {
	}

	@Override
	public void resumeGame() {
	}

	/**
	 * Only fills and shows the passed dialog with the level's OPID, the board's score and the
	 * stored best score.
	 */
	private void showFinalStarAnimation() {
		int bestScore = mLevels.getBestScore(); 
		int yourScore = mGameBoard.getScore();
		mLevelPassedDialog.setResult(mLevels.getOPID(), yourScore, bestScore);
		mLevelPassedDialog.attach();
	}

	public final void loadNewGame() {
		Preference.setLastPlayNotFinish(false);
		loadLevel(1, false);
	}
	
	/**
	 * Restores the level, score and target from saved preferences; the score and target are set
	 * after the map has loaded in save mode.
	 */
	public final void continueGame() {
		int levelID = Preference.getLastPlayLevelID();
		loadLevel(levelID, true);
		mGameBoard.setScore(Preference.getLastPlayScore());
		
		int levelTarget = 0;
		// The target is the sum of 5000 for levels 1, 4, 7 and so on, and 7000 for every other
		// level up to levelID; for example, level 4 gives 5000+7000+7000+5000 = 24000.
		for( int i = 1; i <= levelID; i++) {
			levelTarget += ( i % 3 == 1 ? 5000 : 7000);
		}
		mGameBoard.setLevelTarget(levelTarget);
	}
	
	public final boolean loadLevel(int levelID, boolean loadFromSave) {
		
		try {
			LevelLoader loader = new LevelLoader();
			// The list index is levelID - 1, while the path template is filled with levelID
			// itself, so level 3 reads entry 2 and formats its path with 3.
			Level level = mLevels.getLevel(levelID - 1);
			mLevelMap = loader.load(mContext, String.format(level.getFilePath(), levelID));			
		} catch (TMXLoadException tmxle) {
			Debug.e(tmxle);
			// On a load failure, the current level number, the level text and the board are left
			// as they were.
			return false;
		}

		mLevelID = levelID;
		mLevelText.setText(String.format("%d", levelID)); 
		// Right-aligns the number with a gap of 0.4 of its own width from the screen edge, level
		// with the top of the pause button.
		mLevelText.setPosition(mCamera.getWidth() - mLevelText.getWidthScaled() * 1.4f, mBtPause.getY());
		
		loadLevelMap(loadFromSave);
		
		return true;
	}	
	
	private void loadLevelMap(boolean loadFromSave) {
		// If the loader returned a null map, the board reset is skipped, yet loadLevel still
		// returns true.
		if (mLevelMap != null) {
			mGameBoard.load(mLevelMap, mLevelID, mLevels.getBestScore(), loadFromSave);
			mGameBoard.showMoveInAnimation();
			mPauseGameDialog.setShowRestartButton(true);
			mPauseGameDialog.setLevelOPID(mLevels.getOPID());
			mLevelFailedDialog.setShowRestartButton(true);
			mLevelPassedDialog.setShowRestartButton(true);
			mLevelPassedDialog.setShowContinueButton(false);
			
			// Removes any final star left on the top layer from the previous level.
			if( mFinalStar != null ) {
				mMainScene.getTopLayer().removeEntity(mFinalStar);
				mFinalStar = null;
			}
			
			Debug.d("[BEFORE GAME] Loaded Texture Count : " + mEngine.getTextureManager().getLoadedTextureCount());
			Debug.d("[BEFORE GAME] Loaded Buffer Object Count : " + BufferObjectManager.getActiveInstance().getLoadedBufferObjectCount());
			
			MobclickAgent.onEvent(GameApp.instance, "level_start", "level-" + mLevelID);
		}
	}
	
	public final void loadNextLevel() {
		// Advances by one level; if the load fails, mLevelID keeps its old value.
		loadLevel(mLevelID + 1, false);
	}
	
	public final void showInstructions() {
		mInstructionDialog.attach();
	}
	
	public final void saveGameStatus() {
		// A finished game clears the resume flag instead of saving, so only unfinished games are
		// written out for resuming.
		if(mGameBoard.isGameOver()) {
			Preference.setLastPlayNotFinish(false);
		}
		else {
			mGameBoard.saveGameStatus(mLevelID);
		}
	}
	
	private void updateCoinBox() {
		int coinCount = mGameBoard.getCoinCount();
		CoinBox coinbox = GameApp.instance.getCoinBox();
		// Adds the difference so that the box ends up matching the board's count; for example, a
		// board count of 150 against a box count of 120 adds 30, and a lower board count passes a
		// negative amount.
		int coinAdded = coinCount - coinbox.getCoinCount();
		coinbox.addCoin(coinAdded);
	}
	
	private void updateJewelsEliminatedNumAchievements() {
		if( !GameApp.instance.isOpenFeintInitialized() ) return;
		int jewelseliminated = Preference.getJewelsEliminatedNum(); 
		// Unlocks only the single tier the count falls in: nothing below 200, the first tier for
		// 200 to 999, and the last tier for 10000 and above; for example, 1500 unlocks the second
		// tier.
		if( jewelseliminated < 200 ) return;
		if( jewelseliminated < 1000 )
			new Achievement("1324532").unlock(null);
		else if( jewelseliminated < 2000 )
			new Achievement("1324542").unlock(null);
		else if( jewelseliminated < 5000 )
			new Achievement("1324552").unlock(null);
		else if( jewelseliminated < 10000 )
			new Achievement("1324562").unlock(null);
		else
			new Achievement("1324572").unlock(null);
	}
	
	private void updateTotalRunningTimeAchievements() {
		if( !GameApp.instance.isOpenFeintInitialized() ) return;
		int totalRunningTime = GameApp.instance.getAppTotalRunningTime();
		// Uses the same tiering by total running time: nothing below 600, then one achievement per
		// bracket, with upper bounds of 3600, 10800, 21600, 43200 and 86400.
		if( totalRunningTime < 600 ) return;
		if( totalRunningTime < 3600) 
			new Achievement("1325982").unlock(null);
		else if( totalRunningTime < 10800 )
			new Achievement("1325992").unlock(null);
		else if( totalRunningTime < 21600 )
			new Achievement("1326002").unlock(null);
		else if( totalRunningTime < 43200 )
			new Achievement("1326022").unlock(null);
		else if( totalRunningTime < 86400 )
			new Achievement("1326042").unlock(null);
		else
			new Achievement("1326072").unlock(null);
	}

	// new game suggestion
	public final void loadNewGameSuggestionDialog(AppCase appCase) {
		
		GameItem suggestion = null;
		List<GameItem> games = AppCase.instance.getGameItems();
		for (int i = 0; i < games.size(); i++) {
			GameItem game = games.get(i);
			// A candidate needs a positive suggestion weight, an appID other than 10 and a game
			// that is not installed.
			if ( game.appDef.gameSuggestion > 0
					&& game.appDef.appID != 10
					&& game.gameStatus == GameItem.STATUS_NOT_INSTALLED) {
				// The strict comparison keeps the first game found when suggestion weights tie, so
				// the result is the highest-weighted candidate, taking the earliest in list order.
				if( suggestion == null || game.appDef.gameSuggestion > suggestion.appDef.gameSuggestion )
				suggestion = game;					
			}
		}

		// When no candidate is found, the failed dialog gets no suggestion sub-dialog.
		if( suggestion != null ) {
			mLevelFailedDialog.loadNewGameSuggestionSubDialog(suggestion);
		}
	}
}
