/*
 * Holds one level's map asset path and an open-or-locked status code; isLevelOpen compares the
 * code with LEVEL_STATUS_OPEN, so any other value counts as locked.
 */
package com.valberia.jewelsminer.leveldef;

public class Level {
	public static final int LEVEL_STATUS_OPEN = 0;
	public static final int LEVEL_STATUS_LOCK = 1;

	private String mFilePath;
	private int mLevelStatus;

	public Level(final String pFilePath, final int levelStatus) {
		this.mFilePath = pFilePath;
		this.mLevelStatus = levelStatus;
	}

	public final String getFilePath() {
		return this.mFilePath;
	}

	public final int getLevelStatus() {
		return mLevelStatus;
	}

	public final boolean isLevelOpen() {
		return mLevelStatus == LEVEL_STATUS_OPEN;
	}
}
