/* Stand-in for the OpenFeint sign-in, leaderboard and achievement service: the user logged in on this device. */
package com.openfeint.api.resource;

public class CurrentUser extends User {
	public CurrentUser(final String pResourceID) {
		super(pResourceID);
	}
}
