package com.valberia.appext.gamescore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Best scores per level, kept in SharedPreferences. Only the best score of each level is stored;
 * the last score and the fourth argument of the update methods are not kept.
 */
public class LocalScoreHelper {

	private static final String PREFERENCES_NAME = "appext.localscore";
	/**
	 * The level number is appended to the key. Example: level 3 is stored under bestscore_3.
	 */
	private static final String KEY_BEST_SCORE = "bestscore_";

	private final SharedPreferences mPreferences;

	public LocalScoreHelper(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when the level has no stored score.
	 */
	public ScoreValue getLevelScore(int level) {
		// contains separates a level never played from one whose stored score is 0.
		if (!mPreferences.contains(KEY_BEST_SCORE + level)) {
			return null;
		}
		ScoreValue value = new ScoreValue();
		value.bestscore = mPreferences.getInt(KEY_BEST_SCORE + level, 0);
		return value;
	}

	/**
	 * Updates the stored result of a level that already has one.
	 */
	public void updateLevel(int level, int score, int bestScore, int extra) {
		// bestScore is written as given, without comparing it to the stored value.
		mPreferences.edit().putInt(KEY_BEST_SCORE + level, bestScore).commit();
	}

	/**
	 * Stores the first result of a level.
	 */
	public void passedLevel(int level, int score, int bestScore, int extra) {
		// Writes the same key as updateLevel, so the two differ only in when they are called.
		mPreferences.edit().putInt(KEY_BEST_SCORE + level, bestScore).commit();
	}
}
