/* Stand-in for the OpenFeint sign-in, leaderboard and achievement service: the service entry; the user is logged in once it is initialised. */
package com.openfeint.api;

import com.openfeint.api.resource.CurrentUser;

import android.content.Context;

/**
 * Nothing goes over a network: initialize logs a local user in, and the network counts as
 * connected while that user is logged in.
 */
public class OpenFeint {
	private static CurrentUser sCurrentUser;

	public static synchronized void initialize(final Context pContext) {
		if(sCurrentUser == null) {
			sCurrentUser = new CurrentUser("1");
		}
	}

	public static synchronized void logoutUser() {
		sCurrentUser = null;
	}

	public static synchronized boolean isUserLoggedIn() {
		return sCurrentUser != null;
	}

	public static synchronized boolean isNetworkConnected() {
		return sCurrentUser != null;
	}

	/** @return the logged-in user, or null before initialize. */
	public static synchronized CurrentUser getCurrentUser() {
		return sCurrentUser;
	}
}
