/*
 * Holds one level's board and its tuning: row-by-column grids of block and mask types, three score
 * thresholds, a time value, and weights for each jewel and item type. Each probability setter
 * rebuilds an array of running totals. generateJewel and generateItem each draw a random number
 * and return the first index whose total is greater than it.
 */
package com.valberia.jewelsminer.map;

import com.valberia.jewelsminer.utils.ResConst;

import java.util.Random;

public class LevelMap implements ResConst {

	public static final int NONE = -1;
	public static final int ITEM_COIN_INDEX = 5;
	public static final int ITEM_CHAIN_THUNDER_INDEX = 6;
	public static final int ITEM_BOMB_INDEX = 3;
	public static final int ITEM_CLOCK_INDEX = 4;
	/**
	 * Returned by generateItem when the roll is at or above every item's running total.
	 */
	public static final int ITEM_NULL = 999;
	
	public static final String TAG_LAYER_BLOCKS = "blocks";
	public static final String TAG_LAYER_MASKS = "masks";

	public static final String TAG_SCORE_THRESHOLD = "StarThreshold";
	public static final String TAG_COLOR_PROBABILITY = "ColorProbability";
	public static final String TAG_ITEM_COIN_PROBABILITY = "ItemCoin";
	public static final String TAG_ITEM_CHAIN_THUNDER_PROBABILITY = "ItemChainThunder";
	public static final String TAG_ITEM_BLAST_PROBABILITY = "ItemBlast";
	public static final String TAG_ITEM_BOMB_PROBABILITY = "ItemBomb";
	public static final String TAG_ITEM_CLOCK_PROBABILITY = "ItemClock";
	public static final String TAG_SHOT_PROBABILITY = "ShotProbability";
	public static final String TAG_TIME = "Time";
	
	/**
	 * Item indexes: the three blast types take 0 to 2, then bomb is 3, clock 4, coin 5 and chain
	 * thunder 6, which gives seven types.
	 */
	public static final int ITEM_BLAST_TYPE_COUNT = 3;
	public static final int ITEM_TYPE_COUNT = 7;

	private final int[][] mBlocks;
	private final int[][] mMasks;

	private int mScoreThreshold1;
	private int mScoreThreshold2;
	private int mScoreThreshold3;

	// single and accumulated probabilities
	private int[] mJewelProbility = new int[TYPE_JEWEL_COUNT];
	private int[] mJewelAccumulate = new int[TYPE_JEWEL_COUNT];

	private int[] mItemProbility = new int[ITEM_TYPE_COUNT];
	private int[] mItemAccumulate = new int[ITEM_TYPE_COUNT];

	private int mTime;

	private Random mRandom;

	public LevelMap() {
		// 9 rows x 7 columns
		mBlocks = new int[JEWELS_BOARD_ROW_MAX][JEWELS_BOARD_COL_MAX];
		mMasks = new int[JEWELS_BOARD_ROW_MAX][JEWELS_BOARD_COL_MAX];

		mRandom = new Random();
	}

	public int getBlock(int row, int col) {
		return mBlocks[row][col];
	}

	/**
	 * The value is stored one lower than given, so the parser's 0 for an empty cell becomes -1,
	 * which matches NONE; setMask does the same.
	 */
	public void setBlock(int row, int col, int type) {
		mBlocks[row][col] = type - 1;
	}

	public int getMask(int row, int col) {
		return mMasks[row][col];
	}

	public void setMask(int row, int col, int type) {
		mMasks[row][col] = type - 1;
	}

	public void setScoreThreshold1(int scoreThreshold1) {
		mScoreThreshold1 = scoreThreshold1;
	}

	public int getScoreThreshold1() {
		return mScoreThreshold1;
	}

	public void setScoreThreshold2(int scoreThreshold2) {
		mScoreThreshold2 = scoreThreshold2;
	}

	public int getScoreThreshold2() {
		return mScoreThreshold2;
	}

	public void setScoreThreshold3(int scoreThreshold3) {
		mScoreThreshold3 = scoreThreshold3;
	}

	public int getScoreThreshold3() {
		return mScoreThreshold3;
	}

	public void setJewelProbability(int type, int probaility) {
		mJewelProbility[type] = probaility;
		// Totals are recomputed after every change, so the order in which types are set does not
		// matter. For example, weights 10, 20, 30 give totals 10, 30, 60.
		mJewelAccumulate[0] = mJewelProbility[0];
		for (int i = 1; i < mJewelAccumulate.length; ++i) {
			mJewelAccumulate[i] = mJewelAccumulate[i - 1] + mJewelProbility[i];
		}
	}

	public void setItemProbability(int type, int probability) {
		mItemProbility[type] = probability;

		mItemAccumulate[0] = mItemProbility[0];
		for (int i = 1; i < mItemProbility.length; ++i) {
			mItemAccumulate[i] = mItemAccumulate[i - 1] + mItemProbility[i];
		}
	}

	public int generateItem() {
		// The roll runs from 0 to 999, so item weights are per thousand. If they sum to 150, rolls
		// from 150 to 999 yield ITEM_NULL, which happens 85 percent of the time.
		int probability = mRandom.nextInt(1000);
		for (int i = 0; i < mItemAccumulate.length; ++i) {
			if (probability < mItemAccumulate[i]) {
				return i;
			}
		}

		return ITEM_NULL;
	}

	public int generateJewel() {
		// Here the roll spans the jewel total, so the weights are relative to each other. With
		// totals 10, 30, 60, a roll of 35 returns 2. A total of zero makes nextInt throw
		// IllegalArgumentException.
		int probability = mRandom.nextInt(mJewelAccumulate[mJewelAccumulate.length - 1]);
		for (int i = 0; i < mJewelAccumulate.length; ++i) {
			if (probability < mJewelAccumulate[i]) {
				return i;
			}
		}

		return mJewelAccumulate.length - 1;
	}

	public void setTime(int time) {
		mTime = time;
	}

	public int getTime() {
		return mTime;
	}
}
