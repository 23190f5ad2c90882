/*
 * Records a score in the app's score table under key 1; GameLayer.onLevelComplete runs it on the
 * UI thread.
 */
package app.game;

import com.valberia.jewelsminer.GameApp;

import score.ScoreRecord;
import score.ScoreTable;

class ScoreSubmitTask implements Runnable {
    final GameLayer game;
    private final int score;

    ScoreSubmitTask(GameLayer gameLayer, int i) {
        this.game = gameLayer;
        this.score = i;
    }

    @Override
    public void run() {
        ScoreTable scoreTable = GameApp.instance.getScoreTable();
        ScoreRecord find = scoreTable.find(1);
        if (find != null) {
            // An existing row takes the new score but keeps the higher of the old and new as its
            // max; for example, stored 500 and new 420 give update(1, 420, 500, 0).
            int max = this.score > find.score ? this.score : find.score;
            scoreTable.update(1, this.score, max, 0);
        } else {
            scoreTable.insert(1, this.score, this.score, 0);
        }
    }
}
