/* Stand-in for the OpenFeint sign-in, leaderboard and achievement service: a score for a leaderboard. */
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {
	public long score;
	public String displayText;
	public User user;
	/** The place on its leaderboard, 1 for the best; set on scores a leaderboard answers with. */
	public int rank;

	public Score(final long pScore, final String pDisplayText) {
		this.score = pScore;
		this.displayText = pDisplayText;
	}

	/**
	 * Keeps this score on pLeaderboard for the logged-in user (or fails when nobody is logged
	 * in) and tells pCallback whether it beat that user's best.
	 */
	public void submitTo(final Leaderboard pLeaderboard, final SubmitToCB pCallback) {
		final User user = OpenFeint.getCurrentUser();
		if(user == null) {
			if(pCallback != null) {
				pCallback.onFailure("User is not logged in.");
			}
			return;
		}
		this.user = user;
		final boolean newHighScore = pLeaderboard.keepScore(this);
		if(pCallback != null) {
			pCallback.onSuccess(newHighScore);
		}
	}

	public static abstract class SubmitToCB {
		public abstract void onSuccess(final boolean pNewHighScore);

		public void onFailure(final String pExceptionMessage) {
		}
	}
}
