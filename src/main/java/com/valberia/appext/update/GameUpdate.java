package com.valberia.appext.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.valberia.appext.activity.BaseGameApp;

/**
 * The app-list check of one game: which app it is and on which platform it runs, the install
 * status of the listed games and the prompt that leads to a game's store link.
 */
public class GameUpdate {

	/**
	 * The most recently constructed check; the list and the showcase read its app and platform.
	 */
	public static GameUpdate instance = null;

	private final int mAppID;
	private final int mPlatform;
	private boolean mChecked = false;

	/**
	 * @param packageName the package of this game.
	 * @param appID this game's id in the app list, so it is not offered to itself.
	 * @param platform only the list's games for this platform are read.
	 */
	public GameUpdate(String packageName, int appID, int platform) {
		mAppID = appID;
		mPlatform = platform;
		instance = this;
	}

	public final int getAppID() {
		return mAppID;
	}

	public final int getPlatform() {
		return mPlatform;
	}

	/**
	 * True once this check has started reading the app list. The list outlives the activity, but
	 * each new start reads it again, for its own menu and textures.
	 */
	public final boolean isChecked() {
		return mChecked;
	}

	/**
	 * Reads the app list and builds the icon textures on a background thread, then runs callback
	 * on the update thread.
	 */
	public final void checkUpdate(Runnable callback) {
		// Set before the read starts, and a second call starts another read.
		mChecked = true;
		AppCase.instance.runInBackground(callback);
	}

	/**
	 * The installed version code of a package, or -1 when it is not installed.
	 */
	public static int installedVersion(String packageName) {
		try {
			// Flag 0 asks for no extra package details; only versionCode is used.
			return BaseGameApp.instance.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * Asks a yes-or-no question about a game; yes opens the game's store link. Must run on the UI
	 * thread.
	 */
	public static void showPrompt(final AppDef appDef, String title, String message, final Context context) {
		// context must be an activity for the dialog to show.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without an installed activity that can view installUrl, startActivity
						// throws ActivityNotFoundException.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appDef.installUrl)));
					}
				})
				.setNegativeButton("No", null)
				.show();
	}
}
