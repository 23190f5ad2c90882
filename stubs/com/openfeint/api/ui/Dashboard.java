/* Stand-in for the OpenFeint sign-in, leaderboard and achievement service: the service's own screens; opening one is only recorded. */
package com.openfeint.api.ui;

import java.util.ArrayList;
import java.util.List;

public class Dashboard {
	private static final List<String> sOpenedPages = new ArrayList<String>();

	/** The pages opened so far: "dashboard" for open(), "leaderboard/" + id for openLeaderboard(id). */
	public static List<String> getOpenedPages() {
		return sOpenedPages;
	}

	public static void open() {
		synchronized(sOpenedPages) {
			sOpenedPages.add("dashboard");
		}
	}

	public static void openLeaderboard(final String pLeaderboardID) {
		synchronized(sOpenedPages) {
			sOpenedPages.add("leaderboard/" + pLeaderboardID);
		}
	}
}
