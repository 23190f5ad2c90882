/*
 * Handler for the home button. It only posts a HomeButtonAction, so the scene change happens on
 * the update thread.
 */
package game.scene;

import com.valberia.jewelsminer.GameApp;

class HomeButtonTask implements Runnable {
    final GameScene owner;

    HomeButtonTask(GameScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameApp.instance.runOnUpdateThread(new HomeButtonAction(this));
    }
}
