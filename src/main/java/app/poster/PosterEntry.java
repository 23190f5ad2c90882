package app.poster;

import android.graphics.Bitmap;

public class PosterEntry {

	public static final int STATUS_NOT_INSTALLED = 0;
	public static final int STATUS_UPDATE_AVAILABLE = 1;
	public static final int STATUS_INSTALLED_NEWEST = 2;
	
	/**
	 * installedVersion returns -1 for a package that is not installed.
	 */
	public static final boolean isInstalled(String packages) {
		return PosterManager.installedVersion(packages) != -1;
	}
	
	public GameInfo game = null;
	
	public Bitmap icon = null;
	public bu.b_2 iconTexture = null;
	
	public Bitmap banner = null;
	public bu.b_2 bannerTexture = null;
	
	public int status = -1;
	
	/**
	 * game must be set before calling. A version below latestVersion counts as an update; equal or
	 * higher counts as newest.
	 */
	public final void updateStatus(){
		int version = PosterManager.installedVersion(game.packageName);
		if (version == -1) {
			status = STATUS_NOT_INSTALLED;
		} else if (version < game.latestVersion) {
			status = STATUS_UPDATE_AVAILABLE;
		} else {
			status = STATUS_INSTALLED_NEWEST;
		}
	}
}
