package com.valberia.appext.update;

/**
 * One game of the app list.
 */
public class AppDef {
	public int appID;
	public String packageName;
	public String title;
	/**
	 * Version code of the newest release; an older installed version counts as an update.
	 */
	public int latestVersion;
	/**
	 * Compared with GameUpdate's platform; entries for other platforms are dropped on refresh.
	 */
	public int platform;
	/**
	 * Seconds the showcase shows the game's icon; 0 keeps the game out of the showcase.
	 */
	public float duration;
	/**
	 * Weight of the game as a new-game suggestion; 0 never suggests it.
	 */
	public int gameSuggestion;
	/**
	 * Made absolute by AppList; an empty icon address keeps the game out of the list.
	 */
	public String iconUrl;
	/**
	 * Empty when the game has no banner.
	 */
	public String bannerUrl;
	/**
	 * The store link the install prompt opens.
	 */
	public String installUrl;
}
