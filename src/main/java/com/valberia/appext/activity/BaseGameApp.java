package com.valberia.appext.activity;

import android.os.Bundle;

import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Base activity of the maker's games: keeps the running activity and the global art scale where
 * the library classes can reach them.
 */
public abstract class BaseGameApp extends BaseGameActivity {

	/**
	 * The running activity; set in onCreate before the engine is loaded.
	 */
	public static BaseGameApp instance = null;

	/**
	 * Scale from the art's size to the screen; the game sets it when it loads its engine.
	 */
	public static float sScaleFactor = 1f;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// Set before super.onCreate, which loads the engine, so code run during that load can
		// already reach instance.
		instance = this;
		super.onCreate(pSavedInstanceState);
	}
}
