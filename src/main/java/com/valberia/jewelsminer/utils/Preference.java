/*
 * Caches play statistics and the state of an unfinished game in static fields, backed by a named
 * private SharedPreferences store. initPreferences reads the stored values once. After that the
 * getters and setters work only on the cached fields, and nothing reaches the store until a save
 * method writes it. The last-play fields are read and written only while the unfinished flag is
 * true.
 */
package com.valberia.jewelsminer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
	private static final String PREFERENCE_TOTAL_RUNNING_TIME = "TotalRunningTime";
	private static final String PREFERENCE_JEWELS_ELIMINATED_NUM = "JewelsEliminatedNum";
	private static final String PREFERENCE_LAST_PLAY_NOT_FINISH = "LastPlayNotFinish";
	private static final String PREFERENCE_LAST_PLAY_LEVEL_ID = "LastPlayLevelID";
	private static final String PREFERENCE_LAST_PLAY_COINS = "LastPlayCoins";
	private static final String PREFERENCE_LAST_PLAY_LEVEL_MAP = "LastPlayLevelMap";
	private static final String PREFERENCE_LAST_PLAY_SCORE = "LastPlayScore";
	
	/**
	 * Holds the total as loaded at init; saveTotalRunningTime adds to it when writing but never
	 * updates this field.
	 */
	private static int mTotalRunningTime = 0;
	private static int mJewelsEliminatedNum = 0;
	
	private static boolean mLastPlayNotFinish = false;
	private static int mLastPlayLevelID = 1;
	private static int mLastPlayScore = 0;
	private static int mLastPlayCoins = 0;
	/**
	 * Stays null until a setter runs or init finds the unfinished flag set.
	 */
	private static String mLastPlayLevelMap;
	
	private static SharedPreferences mPreferences = null;
	
	/*
	 * Init Function.
	 */
	public static void initPreferences (Context pContext, String pName) {
		// This must run before any save method, because those use mPreferences without a null
		// check.
		mPreferences = pContext.getSharedPreferences(pName, Context.MODE_PRIVATE);
		if (mPreferences != null) {
			mTotalRunningTime = mPreferences.getInt(PREFERENCE_TOTAL_RUNNING_TIME, 0);
			mJewelsEliminatedNum = mPreferences.getInt(PREFERENCE_JEWELS_ELIMINATED_NUM, 0);
			
			mLastPlayNotFinish = mPreferences.getBoolean(PREFERENCE_LAST_PLAY_NOT_FINISH, false);
			// When the flag is false, the level, score, coins and map keep their defaults: level
			// 1, score 0, coins 0 and a null map.
			if (mLastPlayNotFinish) {
				mLastPlayLevelID = mPreferences.getInt(PREFERENCE_LAST_PLAY_LEVEL_ID, 1);
				mLastPlayScore = mPreferences.getInt(PREFERENCE_LAST_PLAY_SCORE, 0);
				mLastPlayCoins = mPreferences.getInt(PREFERENCE_LAST_PLAY_COINS, 0);
				mLastPlayLevelMap = mPreferences.getString(PREFERENCE_LAST_PLAY_LEVEL_MAP, "");
			}
		}
	}
	
	/*
	 * Getters & Setters
	 */
	public static int getTotalRunningTime() {
		return mTotalRunningTime;
	};
	
	public static int getJewelsEliminatedNum() {
		return mJewelsEliminatedNum;
	}

	public static void setJewelsEliminatedNum(int pJewelsEliminatedNum) {
		mJewelsEliminatedNum = pJewelsEliminatedNum;
	}

	public static boolean getLastPlayNotFinish() {
		return mLastPlayNotFinish;
	}

	public static void setLastPlayNotFinish(boolean mLastPlayNotFinish) {
		Preference.mLastPlayNotFinish = mLastPlayNotFinish;
	}

	public static int getLastPlayLevelID() {
		return mLastPlayLevelID;
	}

	public static void setLastPlayLevelID(int mLastPlayLevelID) {
		Preference.mLastPlayLevelID = mLastPlayLevelID;
	}

	public static int getLastPlayScore() {
		return mLastPlayScore;
	}

	public static void setLastPlayScore(int mLastPlayScore) {
		Preference.mLastPlayScore = mLastPlayScore;
	}

	public static int getLastPlayCoins() {
		return mLastPlayCoins;
	}

	public static void setLastPlayCoins(int mLastPlayCoins) {
		Preference.mLastPlayCoins = mLastPlayCoins;
	}

	public static String getLastPlayLevelMap() {
		return mLastPlayLevelMap;
	}

	public static void setLastPlayLevelMap(String mLastPlayLevelMap) {
		Preference.mLastPlayLevelMap = mLastPlayLevelMap;
	}
	
	/*
	 * Save Functions
	 */
	public static void saveTotalRunningTime (long pNanoSecondsElapsed) {
		if ( pNanoSecondsElapsed > 0 ) {
			// Nanoseconds become seconds and the cast truncates, so 2,700,000,000 ns gives 2.7 s
			// and stores 2. The cached total is not updated, so each call stores the load-time
			// total plus this one interval, not a running sum.
			float secondsElapsed = pNanoSecondsElapsed / 1E09F;
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(PREFERENCE_TOTAL_RUNNING_TIME, 
					mTotalRunningTime + (int)secondsElapsed );
			editor.commit();
		}
	}
	
	public static void saveJewelsEliminatedNum () {
		// Zero or negative counts are not written, so the stored value stays as it was.
		if ( mJewelsEliminatedNum > 0 ) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(PREFERENCE_JEWELS_ELIMINATED_NUM, mJewelsEliminatedNum);
			editor.commit();
		}
	}
	
	public static void saveGameStatus () {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(PREFERENCE_LAST_PLAY_NOT_FINISH, mLastPlayNotFinish);
		// For a finished game only the false flag is written. Earlier last-play keys stay in the
		// store, but init skips them while the flag is false.
		if (mLastPlayNotFinish) {
			editor.putInt(PREFERENCE_LAST_PLAY_LEVEL_ID, mLastPlayLevelID);
			editor.putInt(PREFERENCE_LAST_PLAY_SCORE, mLastPlayScore);
			editor.putInt(PREFERENCE_LAST_PLAY_COINS, mLastPlayCoins);
			editor.putString(PREFERENCE_LAST_PLAY_LEVEL_MAP, mLastPlayLevelMap);
		}
		editor.commit();
	}
}
