/*
 * Builds the game screen that stacks a level text board, a score board and the jewels board,
 * scales them to fit the screen height and positions them in unscaled logic coordinates. It slides
 * the three boards in and out together, loads a level either fresh or from saved progress, and
 * saves that progress back to Preference. Each update calls checkGameStatus, which compares the
 * score with the level target once per level and posts the passed or failed handler. Scene touches
 * are converted into jewels-board local coordinates and passed to the jewels board. The
 * constructor publishes itself and a new GameBoardHelper through static instance fields.
 */
package com.valberia.jewelsminer.jewels;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.font.ScoreText;
import com.valberia.appext.ui.EntityContainer;
import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.map.LevelMap;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveXModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCubicIn;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;

public class GameBoard extends EntityContainer implements Scene.IOnSceneTouchListener,
		ResConst {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final float ANIMATION_MOVE_IN_OUT_TIME = 1;

	/**
	 * Height kept free for the timer clock in the vertical layout: 90 * 0.85 = 76.5 logic units,
	 * shrunk further when the app scale factor is below 1.
	 */
	private static final float TIMER_CLOCK_SPACE = 90f * 0.85f;

	/**
	 * Set by the constructor, so it refers to the most recently built board.
	 */
	public static GameBoard instance = null;

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mIsLevelOver = false;
	/**
	 * Set only when a level ends below its target, and cleared again by load through clear.
	 */
	private boolean mIsGameOver = false;

	private Runnable mOnLevelPassedHandle = null;
	private Runnable mOnLevelFailedHandle = null;

	/**
	 * Entities added through addEntityOnTopLayer are tracked here so that clear can remove them
	 * all when the next level loads.
	 */
	private final List<IEntity> mEntitiesOnTopLayer = new ArrayList<IEntity>();

	/**
	 * Whole-board scale; children are placed in logic units, which are screen pixels divided by
	 * this value.
	 */
	private final float mScaleFactor;
	private final float mLogicWidth;
	private final float mLogicHeight;

	private final LevelTextBoard mLevelTextBoard;

	private final JewelsBoard mJewelsBoard;

	private final ScoreBoard mScoreBoard;

	private final ScoreText mScoreToAdd;

	private final float mMarginLeft;
	private final float mMarginTop;

	private final float mLevelTextPosX;

	private final float mJewelsBoardLeft;
	private final float mJewelsBoardTop;

	private final float mScoreBoardPosY;

	/**
	 * Vertical gap between the bottom of the level text and the top of the score board, used to
	 * place the "+score" text.
	 */
	private final float mScoreToAddBlankSpace;

	// ===========================================================
	// Constructors
	// ===========================================================

	public GameBoard(float width, float height) {
		super(0f, 0f, width, height);
		// Published before the helper is built, so code that runs afterwards can reach this board
		// statically.
		instance = this;

		TiledTextureRegion texBlock = TexLib.instance.getTiledTextureRegin(TEX_BLOCK);

		float blockWidth = texBlock.getTileWidth();
		float blockHeight = texBlock.getTileHeight();

		// Determine the scales.
		float gameboardHeight = GameApp.sScaleFactor * blockHeight * 10.5f;
		// The ratio only shrinks the board and never enlarges it. Example: scale factor 1.5 and
		// 40-pixel blocks give 1.5 * 40 * 10.5 = 630; a 480-pixel height gives a ratio of 480 /
		// 630 ≈ 0.76 and a final scale of about 1.14.
		float ratio = Math.min(mHeight / gameboardHeight, 1);
		mScaleFactor = GameApp.sScaleFactor * ratio;
		setScale(mScaleFactor);

		float boardWidth = blockWidth * JEWELS_BOARD_COL_MAX;
		float boardHeight = blockHeight * JEWELS_BOARD_ROW_MAX;
		// Dividing by the scale turns the screen size into the coordinate space the children are
		// positioned in.
		mLogicWidth = width / mScaleFactor;
		mLogicHeight = height / mScaleFactor;

		mLevelTextBoard = new LevelTextBoard();
		mJewelsBoard = new JewelsBoard();
		mScoreBoard = new ScoreBoard(boardWidth);

		mScoreToAdd = new ScoreText(ResLib.instance.getHotScoreFont(), "+");
		mScoreToAdd.setScaleCenter(0, 0);
		// The "+score" text is scaled relative to this container and is never scaled up past 0.9
		// of the app scale factor.
		mScoreToAdd.setScale(0.9f * Math.min(GameApp.sScaleFactor, 1));
		mScoreToAdd.setVisible(false);
		addEntity(mScoreToAdd);

		// Add the boards to the entity list.
		addEntity(mScoreBoard);
		addEntity(mLevelTextBoard);
		addEntity(mJewelsBoard);

		// Centres the jewels grid horizontally within the logic width.
		mMarginLeft = (mLogicWidth - boardWidth) / 2;
		// The leftover height, after the board, the clock space and the score board, is split in
		// half, which puts the level text that far from the top.
		mMarginTop = (mLogicHeight - boardHeight
				- TIMER_CLOCK_SPACE * Math.min(GameApp.sScaleFactor, 1) - mScoreBoard
				.getHeight()) / 2;

		mLevelTextPosX = mMarginLeft
				+ (boardWidth - this.mLevelTextBoard.getWidth()) / 2;

		mJewelsBoardLeft = mMarginLeft;
		// The jewels board is aligned to the bottom, leaving half a score-board height below it.
		mJewelsBoardTop = mLogicHeight - this.mScoreBoard.getHeight() / 2
				- this.mJewelsBoard.getHeight();
		// The score board sits directly above the jewels board, with a gap of one tenth of its own
		// height.
		mScoreBoardPosY = mJewelsBoardTop - this.mScoreBoard.getHeight() * 1.1f;

		this.mLevelTextBoard.setPosition(mLevelTextPosX, mMarginTop);
		this.mScoreBoard.setPosition(mMarginLeft, mScoreBoardPosY);
		this.mJewelsBoard.setPosition(mJewelsBoardLeft, mJewelsBoardTop);

		// Measured after all positions are set. The helper built after this needs the board fields
		// already assigned, because it stores whatever references it is given.
		this.mScoreToAddBlankSpace = mScoreBoardPosY
				- (mMarginTop + this.mLevelTextBoard.getHeight());

		// TODO: please don't change the order of this statement.
		GameBoardHelper.instance = new GameBoardHelper(this, mJewelsBoard,
				mScoreBoard, null);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public final JewelsBoard getJewelsBoard() {
		return mJewelsBoard;
	}

	public final boolean isGameOver() {
		return mIsGameOver;
	}

	public final void setOnLevelPassedHandle(Runnable handle) {
		mOnLevelPassedHandle = handle;
	}

	public final void setOnLevelFailedHandle(Runnable handle) {
		mOnLevelFailedHandle = handle;
	}

	public final int getScore() {
		return mScoreBoard.getScore();
	}

	public final void setScore(int score) {
		mScoreBoard.setScore(score);
	}

	public final void setLevelTarget(int levelTarget) {
		mJewelsBoard.setLevelTarget(levelTarget);
	}

	public final int getCoinCount() {
		return mScoreBoard.getCoinCount();
	}

	public final JewelFinalStar getFinalStar() {
		return mJewelsBoard.getFinalStar();
	}

	/**
	 * Adds the entity to this container and also records it, so clear can later detach it.
	 */
	public final void addEntityOnTopLayer(IEntity entity) {
		mEntitiesOnTopLayer.add(entity);
		this.addEntity(entity);
	}

	/**
	 * Undoes addEntityOnTopLayer for a single entity before the next level load.
	 */
	public final void removeEntityOnTopLayer(IEntity entity) {
		mEntitiesOnTopLayer.remove(entity);
		this.removeEntity(entity);
	}
	// ===========================================================
	// Methods From SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onDrawContents(GL10 pGL, Camera pCamera) {
	}

	@Override
	protected void onUpdateContents(float pSecondsElapsed) {
		// Runs every frame, so the level end is detected on the update that follows the jewels
		// board reporting a level up.
		checkGameStatus();
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		// The scene point is unscaled into logic units, then shifted by the jewels board's resting
		// position, so x and y are local to the grid.
		float x = pSceneTouchEvent.getX() / mScaleFactor - mJewelsBoardLeft;
		float y = pSceneTouchEvent.getY() / mScaleFactor - mJewelsBoardTop;

		mJewelsBoard.onTouchEvent(pSceneTouchEvent, x, y);
		return true;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public final void showMoveInAnimation() {
		// Any running slide is dropped first, so a new move-in starts from a known position even
		// during a move-out.
		this.mJewelsBoard.clearShapeModifiers();
		this.mJewelsBoard.setPosition(mWidth, mJewelsBoard.getY());
		// The jewels board enters from the right edge and eases out to the left margin. Its
		// listener snaps it to the exact end position and calls onAttached only once it has
		// arrived.
		this.mJewelsBoard.addShapeModifier(new MoveXModifier(
				ANIMATION_MOVE_IN_OUT_TIME, mWidth, mMarginLeft,
				new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pItem) {
						GameBoard.this.mJewelsBoard.setPosition(mMarginLeft,
								GameBoard.this.mJewelsBoard.getY());
						mJewelsBoard.onAttached();
					}
				}, EaseCubicOut.getInstance()));

		this.mLevelTextBoard.clearShapeModifiers();
		// The level text starts one container width to the right of its slot, so it keeps its
		// relative offset while sliding in.
		this.mLevelTextBoard.setPosition(mWidth + mLevelTextPosX,
				mLevelTextBoard.getY());

		this.mLevelTextBoard.addShapeModifier(new MoveXModifier(
				ANIMATION_MOVE_IN_OUT_TIME, mWidth + mLevelTextPosX,
				mLevelTextPosX, new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pItem) {
						GameBoard.this.mLevelTextBoard.setPosition(
								mLevelTextPosX, GameBoard.this.mLevelTextBoard
										.getY());
					}
				}, EaseCubicOut.getInstance()));

		this.mScoreBoard.clearShapeModifiers();
		// The score board enters from the opposite side, starting one full width off the left
		// edge.
		this.mScoreBoard.setPosition(mScoreBoard.getWidth() * -1, mScoreBoardPosY);
		this.mScoreBoard.addShapeModifier(new MoveXModifier(
				ANIMATION_MOVE_IN_OUT_TIME, mScoreBoard.getWidth() * -1.0f, mMarginLeft,
				new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pItem) {
						mScoreBoard.setPosition(mMarginLeft, mScoreBoardPosY);
					}
				}, EaseCubicOut.getInstance()));
	}

	/**
	 * Reverses showMoveInAnimation from wherever each board currently is. All three slides take
	 * the same time, but only the jewels board's listener calls onDetached and the handle.
	 */
	public final void showMoveOutAnimation(final Runnable handle) {
		this.mJewelsBoard.clearShapeModifiers();
		this.mJewelsBoard.addShapeModifier(new MoveXModifier(
				ANIMATION_MOVE_IN_OUT_TIME, mJewelsBoard.getX(), mWidth,
				new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pItem) {
						GameBoard.this.mJewelsBoard.setPosition(mWidth,
								GameBoard.this.mJewelsBoard.getY());
						mJewelsBoard.onDetached();

						// The handle may be null, in which case the slide-out simply ends.
						if (handle != null)
							handle.run();
					}
				}, EaseCubicIn.getInstance()));

		this.mLevelTextBoard.clearShapeModifiers();
		this.mLevelTextBoard.addShapeModifier(new MoveXModifier(
				ANIMATION_MOVE_IN_OUT_TIME, mLevelTextBoard.getX(), mWidth + mLevelTextPosX,
				new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pItem) {
						GameBoard.this.mLevelTextBoard.setPosition(mWidth + mLevelTextPosX,
								GameBoard.this.mLevelTextBoard.getY());
					}
				}, EaseCubicIn.getInstance()));

		this.mScoreBoard.clearShapeModifiers();
		// The score board leaves to the left, ending exactly one width off screen.
		this.mScoreBoard.addShapeModifier(new MoveXModifier(
				ANIMATION_MOVE_IN_OUT_TIME, mScoreBoard.getX(), -1 * mScoreBoard.getWidth(),
				new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pItem) {
						GameBoard.this.mScoreBoard.setPosition(-1 * GameBoard.this.mScoreBoard.getWidth(),
								GameBoard.this.mScoreBoard.getY());
					}
				}, EaseCubicIn.getInstance()));
	}

	/**
	 * Resets per-level state, loads the jewels board either from scratch or as a continued game,
	 * sets the coin display, and finally resets the helper's touch and selection state.
	 */
	public final void load(LevelMap levelMap, int levelID, int bestScore, boolean isContinue) {
		clear();
		// Passes bestScore into the level text board's setLevel.
		mLevelTextBoard.setLevel(bestScore);

		if (isContinue) {
			mJewelsBoard.continueGame(levelID, levelMap);
		}
		else {
			mJewelsBoard.load(levelID, levelMap);
		}

		// Load the attributes of ScoreBoard.
		CoinBox coinbox = GameApp.instance.getCoinBox();
		if (isContinue) {
			// When continuing, the coins earned in the unfinished play are added back onto the
			// coin box. Example: a box of 100 and 30 saved coins show 130.
			this.mScoreBoard.setCoin(coinbox.getCoinCount() + Preference.getLastPlayCoins());
		}
		else {
			this.mScoreBoard.setCoin(coinbox.getCoinCount());
		}
		
		// Run last, after the jewels board has its new blocks, so any stale selection is cleared.
		GameBoardHelper.instance.reset();
	}

	public final void showScoreAdded(int jewelsCount) {
		// The bonus grows quadratically with the size of the set. For 2 jewels it is (4 + 2 + 2) *
		// 25 = 200; for 3 jewels it is (9 + 3 + 2) * 25 = 350.
		int scoreAdded = (jewelsCount * jewelsCount + jewelsCount + 2) * 25;
		mScoreToAdd.setScore(scoreAdded);

		updateScoreAddPosition();

		mScoreToAdd.setVisible(true);
	}

	public final void hideScoreAdded() {
		mScoreToAdd.setVisible(false);
	}
	
	/**
	 * Stores everything load needs to continue: the level, the score, the coins gained and the
	 * serialized map.
	 */
	public final void saveGameStatus(int levelID) {
		Preference.setLastPlayNotFinish(true);
		Preference.setLastPlayLevelID(levelID);
		Preference.setLastPlayScore(this.getScore());
		
		int coinCount = this.getCoinCount();
		CoinBox coinbox = GameApp.instance.getCoinBox();
		// Only the difference from the coin box is saved. Example: the board shows 130 and the box
		// holds 100, so 30 is stored, which load adds back.
		int coinAdded = coinCount - coinbox.getCoinCount();
		Preference.setLastPlayCoins(coinAdded);
		
		Preference.setLastPlayLevelMap(this.mJewelsBoard.getSerializedLevelMap());
	}

	// ===========================================================
	// Private Methods
	// ===========================================================

	private final void checkGameStatus() {
		// mIsLevelOver latches, so the handlers are posted only once per level, until load calls
		// clear.
		if (this.mJewelsBoard.isLevelUp() && !this.mIsLevelOver) {
			this.mIsLevelOver = true;

			onLevelFinished();

			// Reaching the target exactly counts as passing.
			if (this.mScoreBoard.getScore() >= this.mJewelsBoard
					.getLevelTarget()) {
				if (mOnLevelPassedHandle != null) {
					GameApp.instance.runOnUpdateThread(mOnLevelPassedHandle);
				}
			} else {
				// A missed target sets the game-over flag before the failed handler is posted.
				this.mIsGameOver = true;

				// Call the handle on update thread.
				if (mOnLevelFailedHandle != null) {
					GameApp.instance.runOnUpdateThread(mOnLevelFailedHandle);
				}
			}
		}
	}
	
	/**
	 * Resets the end-of-level flags and hides the "+score" text. It then detaches every tracked
	 * top-layer entity before emptying the list, so none stays on screen.
	 */
	private void clear() {
		this.mIsLevelOver = false;
		this.mIsGameOver = false;

		hideScoreAdded();

		// Remove entities on top layer.
		for (int i = 0; i < mEntitiesOnTopLayer.size(); i++)
			removeEntity(mEntitiesOnTopLayer.get(i));
		mEntitiesOnTopLayer.clear();
	}

	private void onLevelFinished() {
		// Once a level ends, System.gc is requested after a two-second delay.
		addShapeModifier(new DelayModifier(2,
				new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pItem) {
						System.gc();
					}
				}));
	}

	private void updateScoreAddPosition() {
		// Centres the text horizontally over the jewels board's resting position, using its scaled
		// width.
		float x = mJewelsBoardLeft + (this.mJewelsBoard.getWidth() - this.mScoreToAdd.getWidthScaled()) / 2;
		// Places the text 60% of the way down the free space between the level text and the score
		// board.
		float y = this.mMarginTop + this.mLevelTextBoard.getHeight() +
				(mScoreToAddBlankSpace - this.mScoreToAdd.getHeightScaled()) * 0.6f;

		mScoreToAdd.setPosition(x, y);
	}
}
