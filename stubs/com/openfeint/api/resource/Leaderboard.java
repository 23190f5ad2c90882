/* Stand-in for the OpenFeint sign-in, leaderboard and achievement service: a leaderboard, whose scores are kept in memory. */
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Leaderboards with the same id share their scores. A user's rank is 1 plus the number of other
 * users whose best score is higher.
 */
public class Leaderboard {
	private static final HashMap<String, List<Score>> sScores = new HashMap<String, List<Score>>();

	private final String mResourceID;

	public Leaderboard(final String pResourceID) {
		this.mResourceID = pResourceID;
	}

	/** The scores kept for the leaderboard with this id, in the order they were submitted. */
	public static synchronized List<Score> getKeptScores(final String pResourceID) {
		List<Score> scores = sScores.get(pResourceID);
		if(scores == null) {
			scores = new ArrayList<Score>();
			sScores.put(pResourceID, scores);
		}
		return scores;
	}

	/** @return whether it beats the best score its user had here. */
	synchronized boolean keepScore(final Score pScore) {
		final Score best = this.findBest(pScore.user);
		getKeptScores(this.mResourceID).add(pScore);
		return best == null || pScore.score > best.score;
	}

	/**
	 * Answers with pUser's best score here, its rank set, or with null when pUser has none.
	 */
	public void getUserScore(final User pUser, final GetUserScoreCB pCallback) {
		final Score answer;
		synchronized(Leaderboard.class) {
			final Score best = this.findBest(pUser);
			if(best == null) {
				answer = null;
			} else {
				answer = new Score(best.score, best.displayText);
				answer.user = best.user;
				int rank = 1;
				final HashMap<String, Long> otherBests = new HashMap<String, Long>();
				for(final Score score : getKeptScores(this.mResourceID)) {
					final String userID = score.user.resourceID();
					if(!userID.equals(pUser.resourceID()) && score.score > best.score && !otherBests.containsKey(userID)) {
						otherBests.put(userID, score.score);
						rank++;
					}
				}
				answer.rank = rank;
			}
		}
		pCallback.onSuccess(answer);
	}

	private Score findBest(final User pUser) {
		Score best = null;
		for(final Score score : getKeptScores(this.mResourceID)) {
			if(score.user.resourceID().equals(pUser.resourceID()) && (best == null || score.score > best.score)) {
				best = score;
			}
		}
		return best;
	}

	public static abstract class GetUserScoreCB {
		public abstract void onSuccess(final Score pScore);
	}
}
