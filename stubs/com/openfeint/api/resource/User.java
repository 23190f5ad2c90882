/* Stand-in for the OpenFeint sign-in, leaderboard and achievement service: a user. */
package com.openfeint.api.resource;

public class User {
	private final String mResourceID;

	public User(final String pResourceID) {
		this.mResourceID = pResourceID;
	}

	public String resourceID() {
		return this.mResourceID;
	}
}
