/*
 * Receives the score board's reply to reportScore. A failure is ignored and leaves "*" in
 * tertiaryLabel. Results go to ApplyResultTask on the update thread, along with the ScoreRecord it
 * updates.
 */
package game.scene;

import callback.ResultCallback;
import com.valberia.jewelsminer.GameApp;
import stats.ScoreRecord;

import java.util.ArrayList;

class ScoreReportCallback extends ResultCallback {
    final GameScene owner;
    private final ScoreRecord scoreBoard;

    ScoreReportCallback(GameScene owner, ScoreRecord scoreBoard) {
        this.owner = owner;
        this.scoreBoard = scoreBoard;
    }

    @Override
    public void onFailure() {}

    @Override
    public void onResult(ArrayList results) {
        GameApp.instance.runOnUpdateThread(new ApplyResultTask(this, results, scoreBoard));
    }
}
