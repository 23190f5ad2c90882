package com.valberia.appext.coin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's coins and the one-time reward and ad flags, kept in SharedPreferences. The methods
 * are synchronized because both the UI and the update thread use the box.
 */
public class CoinBox {

	/**
	 * Renaming the file or any key makes the coins and flags already saved unreadable.
	 */
	private static final String PREFERENCES_NAME = "appext.coinbox";
	private static final String KEY_COINS = "coins";
	private static final String KEY_RATED = "rated";
	private static final String KEY_SHARED = "shared";
	private static final String KEY_SHOW_AD = "showAD";

	private final SharedPreferences mPreferences;

	public CoinBox(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public synchronized int getCoinCount() {
		return mPreferences.getInt(KEY_COINS, 0);
	}

	/**
	 * A negative count takes coins away.
	 */
	public synchronized void addCoin(int count) {
		// The read and the write share one lock, so two addCoin calls from different threads never
		// lose an addition. commit writes before returning.
		mPreferences.edit().putInt(KEY_COINS, getCoinCount() + count).commit();
	}

	public synchronized boolean isRated() {
		return mPreferences.getBoolean(KEY_RATED, false);
	}

	public synchronized void setRated() {
		mPreferences.edit().putBoolean(KEY_RATED, true).commit();
	}

	public synchronized boolean isShared() {
		return mPreferences.getBoolean(KEY_SHARED, false);
	}

	public synchronized void setShared() {
		mPreferences.edit().putBoolean(KEY_SHARED, true).commit();
	}

	/**
	 * Ads are shown until disableAD is called.
	 */
	public synchronized boolean isShowAD() {
		return mPreferences.getBoolean(KEY_SHOW_AD, true);
	}

	public synchronized void disableAD() {
		mPreferences.edit().putBoolean(KEY_SHOW_AD, false).commit();
	}
}
