/* Stand-in for the OpenFeint sign-in, leaderboard and achievement service: an achievement; unlocked ones are kept in memory. */
package com.openfeint.api.resource;

import java.util.LinkedHashSet;
import java.util.Set;

public class Achievement {
	private static final Set<String> sUnlockedIDs = new LinkedHashSet<String>();

	private final String mResourceID;

	public Achievement(final String pResourceID) {
		this.mResourceID = pResourceID;
	}

	/** The ids of the achievements unlocked so far, in unlock order. */
	public static Set<String> getUnlockedIDs() {
		return sUnlockedIDs;
	}

	/** @param pCallback the game passes none. */
	public void unlock(final UnlockCB pCallback) {
		synchronized(sUnlockedIDs) {
			sUnlockedIDs.add(this.mResourceID);
		}
	}

	public static abstract class UnlockCB {
	}
}
