package com.valberia.appext.util;

import android.content.Intent;
import android.net.Uri;

import com.valberia.appext.activity.BaseGameApp;

/**
 * Store links and sharing, started from the running activity.
 */
public class AppHelper {

	/**
	 * Opens the game's store page.
	 */
	public static void rate(String url) {
		// Needs BaseGameApp.instance to be set; the url is passed to Uri.parse as given.
		BaseGameApp.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Offers a chooser of apps to send the text to; the title heads the chooser and is the
	 * message subject.
	 */
	public static void share(String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The plain-text type lets any app that accepts text appear in the chooser.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		BaseGameApp.instance.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * The text shown with a submitted score.
	 */
	public static String translateScoreText(int score) {
		// The score as plain decimal digits, e.g. 1250 gives "1250".
		return String.valueOf(score);
	}
}
