/*
 * A label that shows a title image next to a number, laid out as one centred pair in a box twice
 * the title's width. updatePostion recalculates both positions whenever the number's text, and so
 * its width, changes.
 */
package com.valberia.jewelsminer.jewels;

import com.valberia.appext.font.TexText;
import com.valberia.appext.ui.EntityContainer;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

public class LevelTextBoard extends EntityContainer implements ResConst {

	private static final float BLANK_SPACE = 5;
	
	private final Sprite mTitle = new Sprite(0, 0, TexLib.instance.getTextureRegin(TEX_TEXT_BEST_SCORE));
	private final TexText mLevel;

	public LevelTextBoard() {
		super(0, 0);

		addEntity(mTitle);
		
		mLevel = new TexText(ResLib.instance.getJewelScoreFont(), "0");
		mLevel.setScaleCenter(0, 0);
		mLevel.setScale(0.6f);
		addEntity(mLevel);

		// update container size
		mWidth = mTitle.getWidthScaled() * 2;
		// The height equals the title height, so the title's vertical centring offset is zero.
		mHeight = mTitle.getHeightScaled();

		updatePostion();
	}

	public final void setLevel(int bestScore) {
		// After setText the text width has changed, so the pair is centred again.
		mLevel.setText(String.format("%d", bestScore));
		updatePostion();
	}
	
	@Override
	protected void onDrawContents(GL10 pGL, Camera pCamera) {
	}

	@Override
	protected void onUpdateContents(float pSecondsElapsed) {
	}
	
	private void updatePostion(){
		
		// The pair is centred horizontally: with title width 100, number width 40 and box width
		// 200, the title goes to (200 − 100 − 5 − 40) / 2 = 27.5 and the number to 132.5. The
		// number is aligned to the bottom of the box.
		mTitle.setPosition((mWidth - mTitle.getWidthScaled() - BLANK_SPACE - mLevel.getWidthScaled()) / 2, (mHeight - mTitle.getHeightScaled()) / 2);
		mLevel.setPosition(mTitle.getX() + mTitle.getWidthScaled() + BLANK_SPACE, mHeight - mLevel.getHeightScaled());
	}
}
