/*
 * Handler for the no button. It posts a NoButtonAction, so the close-and-resume work runs on the
 * update thread.
 */
package game.scene;

import com.valberia.jewelsminer.GameApp;

class NoButtonTask implements Runnable {
    final PausePopupScene owner;

    NoButtonTask(PausePopupScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameApp.instance.runOnUpdateThread(new NoButtonAction(this));
    }
}
