package game.scene;

import com.valberia.jewelsminer.GameApp;

/**
 * Back button handler that defers closing to the update thread.
 */
class ReturnAndCloseTask implements Runnable {
    final OptionsScreen owner;

    ReturnAndCloseTask(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameApp.instance.runOnUpdateThread(new CloseAndResumeTask(this));
    }
}
