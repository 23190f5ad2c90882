/*
 * A score bar that shows coins and their count on the left, the score title and score on the
 * right, and the target label and target score centred in the gap between them. Each of the three
 * numbers is a ScoreText subclass that checks its displayed value every frame and lays out again
 * when that value changes, because the width of the text changes. The target group is placed from
 * the positions of the coin count and the title, so it is always laid out after them.
 */
package com.valberia.jewelsminer.jewels;

import com.valberia.appext.font.ScoreText;
import com.valberia.appext.ui.EntityContainer;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

public class ScoreBoard extends EntityContainer implements ResConst {

	private static final float BLANK_SPACE = 4;

	private final Sprite mTitle = new Sprite(0, 0, TexLib.instance.getTextureRegin(TEX_TEXT_SCORE));
	private final Sprite mCoin;
	private final Sprite mTarget;
	private final ScoreText mCoinCount;
	private final ScoreText mScore;
	private final ScoreText mTargetScore;

	public ScoreBoard(float width) {
		super(0, 0);

		mWidth = width;
		// The bar is 1.3 times the title height so the scaled icons and numbers fit with their
		// bottom edges aligned.
		mHeight = mTitle.getHeightScaled() * 1.3f;
		
		mCoin = new Sprite(0, 0, TexLib.instance.getTextureRegin(TEX_COIN_COST));
		mCoin.setScaleCenter(0, 0);
		mCoin.setScale(0.8f);
		addEntity(mCoin);
		
		mTarget = new Sprite(0, 0, TexLib.instance.getTextureRegin(TEX_TEXT_TARGET));
		mTarget.setScaleCenter(0, 0);
		mTarget.setScale(0.9f);
		addEntity(mTarget);
		
		mCoinCount = new ScoreText(ResLib.instance.getJewelScoreFont(), "x")
		{
			private int mLastScoreShown = 0;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed)
			{
				super.onManagedUpdate(pSecondsElapsed);
				
				// Layout runs only when the displayed value changes, not every frame; a wider coin
				// count moves the target group.
				if(mLastScoreShown != getScoreShown())
				{
					mLastScoreShown = getScoreShown();
					updateCoinPosition();
					updateTargetPosition();
				}
			}
		};
		
		mCoinCount.setScaleCenter(0, 0);
		mCoinCount.setScale(0.5f);
		
		mCoinCount.setPosition(0, 0);
		addEntity(mCoinCount);
		// The coin group is placed before the title exists, and its position does not depend on
		// the title.
		updateCoinPosition();

		addEntity(mTitle);

		mScore = new ScoreText(ResLib.instance.getJewelScoreFont()) {
			private int mLastScoreShown = 0;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);

				if (mLastScoreShown != getScoreShown()) {
					mLastScoreShown = getScoreShown();
					updateScorePosition();
					updateTargetPosition();
				}
			}
		};
		mScore.setScaleCenter(0, 0);
		mScore.setScale(0.5f);
		addEntity(mScore);
		updateScorePosition();
		
		mTargetScore = new ScoreText(ResLib.instance.getJewelScoreFont()) {
			private int mLastScoreShown = 0;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);

				if (mLastScoreShown != getScoreShown()) {
					mLastScoreShown = getScoreShown();
					updateTargetPosition();
				}
			}
		};
		mTargetScore.setScaleCenter(0, 0);
		mTargetScore.setScale(0.5f);
		addEntity(mTargetScore);
		// This comes last because it needs both the coin count and the title already placed.
		updateTargetPosition();
	}
	
	public final void addScore(int score){
		mScore.addScore(score);
	}
	public final void setScore(int score){
		mScore.setScore(score);
	}
	public final int getScore(){
		return mScore.getScore();
	}
	public final void addCoin(){
		mCoinCount.addScore(1);
	}
	public final void setCoin(int count){
		mCoinCount.setScore(count);
	}
	public final int getCoinCount(){
		return mCoinCount.getScore();
	}
	
	/**
	 * The container offset is added, so the coin position is given in the container's parent space
	 * rather than local coordinates.
	 */
	public final float getCoinPosX(){
		return mX + mCoin.getX();
	}
	
	public final float getCoinPosY(){
		return mY + mCoin.getY();
	}
	
	public final void setTargetScore(int targetScore){
		mTargetScore.setScore(targetScore);
	}
	
	@Override
	protected void onDrawContents(GL10 pGL, Camera pCamera) {
	}

	@Override
	protected void onUpdateContents(float pSecondsElapsed) {
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public final void resetScore() {
		// Only the score is cleared; the coin count and target stay.
		mScore.setScore(0);
	}
	
	// ===========================================================
	// Private Helper
	// ===========================================================
	private final void updateCoinPosition(){
		mCoin.setPosition(0, mHeight - mCoin.getHeightScaled());
		// The count starts at the coin's right edge and is centred vertically on the coin.
		mCoinCount.setPosition(mCoin.getX() + mCoin.getWidthScaled() , mCoin.getY() + (mCoin.getHeightScaled() - mCoinCount.getHeightScaled())/2);
	}
	
	private final void updateScorePosition() {
		// The title and score are aligned to the right edge of the bar, with the score at the far
		// right and the title BLANK_SPACE before it.
		float totalWidth = mTitle.getWidthScaled() + BLANK_SPACE + mScore.getWidthScaled();
		
		mTitle.setPosition(mWidth - totalWidth, mHeight - mTitle.getHeightScaled());
		mScore.setPosition(mWidth - mScore.getWidthScaled(), mHeight - mScore.getHeightScaled());
	}
	
	private final void updateTargetPosition() {
		float totalWidth = mTarget.getWidthScaled() + BLANK_SPACE + mTargetScore.getWidthScaled();
		// The gap runs from the right edge of the coin count to the left edge of the title. With
		// the count ending at 60, the title at 200 and a target group 80 wide, the target label
		// goes to 60 + (140 − 80) / 2 = 90.
		float blankWidth = mTitle.getX() - mCoinCount.getX() - mCoinCount.getWidthScaled();
		
		mTarget.setPosition(mCoinCount.getX() + mCoinCount.getWidthScaled()  +  (blankWidth - totalWidth)/2, mHeight - mTarget.getHeightScaled());
		mTargetScore.setPosition(mTarget.getX() + mTarget.getWidthScaled() + BLANK_SPACE, mHeight - mTargetScore.getHeightScaled());
	}
}
