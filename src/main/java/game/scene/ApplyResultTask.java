/*
 * Runs on the update thread with the score board's reply and applies the rank carried by the first
 * entry of the results.
 */
package game.scene;

import leaderboard.ScoreEntry;
import stats.ScoreRecord;

import java.util.ArrayList;

class ApplyResultTask implements Runnable {
    final ScoreReportCallback owner;
    private final ArrayList results;
    private final ScoreRecord scoreBoard;

    ApplyResultTask(ScoreReportCallback owner, ArrayList results, ScoreRecord scoreBoard) {
        this.owner = owner;
        this.results = results;
        this.scoreBoard = scoreBoard;
    }

    @Override
    public void run() {
        ScoreEntry entry = (ScoreEntry) results.get(0);
        // Only a positive rank from board 1, the board reportScore submits to, replaces the "*" in
        // tertiaryLabel and is stored in the record.
        if (entry.getRank() > 0 && entry.getBoardId() == 1) {
            owner.owner.tertiaryLabel.setValue(entry.getRank());
            scoreBoard.setRank(entry.getRank());
        }
    }
}
