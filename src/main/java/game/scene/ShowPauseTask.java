package game.scene;

import com.valberia.jewelsminer.GameApp;

/**
 * Defers opening the pause menu to the update thread.
 */
class ShowPauseTask implements Runnable {
    final OptionsScreen owner;

    ShowPauseTask(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameApp.instance.runOnUpdateThread(new OpenPauseTask(this));
    }
}
