/*
 * Handler for the yes button. It posts a YesButtonAction so the close-and-resume work runs on the
 * update thread.
 */
package game.scene;

import com.valberia.jewelsminer.GameApp;

class YesButtonTask implements Runnable {
    final PausePopupScene owner;

    YesButtonTask(PausePopupScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameApp.instance.runOnUpdateThread(new YesButtonAction(this));
    }
}
