package com.valberia.appext.update;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameItem {

	public static final int STATUS_NOT_INSTALLED = 0;
	public static final int STATUS_UPDATE_AVAILABLE = 1;
	public static final int STATUS_INSTALLED_NEWEST = 2;
	
	/**
	 * installedVersion returns -1 for a package that is not installed.
	 */
	public static final boolean isInstalled(String packageName) {
		return GameUpdate.installedVersion(packageName) != -1;
	}
	
	public AppDef appDef = null;
	
	/**
	 * Never null for entries in AppCase's list; the banner may be null.
	 */
	public Bitmap icon = null;
	public TextureRegion iconTexture = null;
	
	public Bitmap banner = null;
	public TextureRegion bannerTexture = null;
	
	/**
	 * -1 until updateStatus runs, then one of the STATUS constants.
	 */
	public int gameStatus = -1;
	
	/**
	 * appDef must be set before calling. A version below latestVersion counts as an update; equal
	 * or higher counts as newest.
	 */
	public final void updateStatus(){
		// Reads the installed version at call time; refresh calls this once per entry.
		int version = GameUpdate.installedVersion(appDef.packageName);
		if (version == -1) {
			gameStatus = STATUS_NOT_INSTALLED;
		} else if (version < appDef.latestVersion) {
			gameStatus = STATUS_UPDATE_AVAILABLE;
		} else {
			gameStatus = STATUS_INSTALLED_NEWEST;
		}
	}
}
