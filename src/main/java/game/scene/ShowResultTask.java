package game.scene;

import com.valberia.jewelsminer.GameApp;

/**
 * Defers the close-and-restart to the update thread.
 */
class ShowResultTask implements Runnable {
    final OptionsScreen owner;

    ShowResultTask(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameApp.instance.runOnUpdateThread(new CloseAndRestartTask(this));
    }
}
