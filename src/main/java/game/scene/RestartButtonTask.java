/*
 * Handler for the restart button. It posts a RestartButtonAction so the restart runs on the update
 * thread.
 */
package game.scene;

import com.valberia.jewelsminer.GameApp;

class RestartButtonTask implements Runnable {
    final GameScene owner;

    RestartButtonTask(GameScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameApp.instance.runOnUpdateThread(new RestartButtonAction(this));
    }
}
