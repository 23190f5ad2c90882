package game.scene;

import app.menu.LevelScreen;

/**
 * Closes, then restarts; the director must be a LevelScreen or the cast fails.
 */
class CloseAndRestartTask implements Runnable {
    final ShowResultTask task;

    CloseAndRestartTask(ShowResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.close();
        ((LevelScreen) task.owner.director).restartGame();
    }
}
