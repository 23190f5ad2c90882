/*
 * Builds the game's list of levels from an XML asset. loadFromAsset clears the list, then an
 * AndEngine LevelLoader calls one handler for each scene element, which records its opid, and one
 * for each level element, which appends a Level. The best score and rank are plain stored values
 * that are set from outside. getLevel wraps its index around the list.
 */
package com.valberia.jewelsminer.leveldef;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.util.Debug;
import org.xml.sax.Attributes;

public class Levels {
	private final static int LEVEL_CAPACITY_DEFAULT = 50;

	private final static String TAG_SCENE = "scene";
	private final static String TAG_LEVEL = "level";
	private final static String TAG_LEVEL_FILE = "file";
	private final static String TAG_LEVEL_OPID = "opid";

	public final static int RANK_NONE = -1;

	private String mOpid;

	private int mBestScore;
	/**
	 * Stays RANK_NONE until setRank is called.
	 */
	private int mRank = RANK_NONE;

	private final List<Level> mLevels = new ArrayList<Level>(LEVEL_CAPACITY_DEFAULT);

	public final int getLevelCount() {
		return this.mLevels.size();
	}

	public final Level getLevel(final int pIndex) {
		// A level past the end of the list takes the list's maps again in turn.
		return this.mLevels.get(pIndex % this.mLevels.size());
	}

	public final String getOPID() {
		return mOpid;
	}
	
	public final int getBestScore() {
		return mBestScore;
	}
	
	public final void setBestScore(int bestScore) {
		mBestScore = bestScore;
	}
	
	public final void setRank(int rank) {
		mRank = rank;
	}
	
	public final int getRank() {
		return mRank;
	}

	public void loadFromAsset(final Context pContext, final String pLevelAssetPath) {
		// Clearing first makes a second load replace the list rather than extend it.
		this.mLevels.clear();

		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.registerEntityLoader(TAG_SCENE, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				Levels.this.mOpid = pAttributes.getValue("", TAG_LEVEL_OPID);
			}
		});

		levelLoader.registerEntityLoader(TAG_LEVEL, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				final String levelFileName = pAttributes.getValue("", TAG_LEVEL_FILE);
				// The file attribute is taken relative to the levels/ asset folder, and every
				// loaded level starts open.
				final Level level = new Level("levels/" + levelFileName, Level.LEVEL_STATUS_OPEN);
				Levels.this.mLevels.add(level);
			}
		});

		try {
			levelLoader.loadLevelFromAsset(pContext, pLevelAssetPath);
		} catch (final IOException e) {
			// A read failure is only logged, which keeps whatever levels were added before it. If
			// none were added, the modulo in getLevel divides by zero and throws
			// ArithmeticException.
			Debug.e(e);
		}
	}
}
