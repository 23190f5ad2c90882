package game.scene;

import app.menu.LevelScreen;

/**
 * Closes the scene, retries if in a level, then pauses and shows the menu.
 */
class OpenPauseTask implements Runnable {
    final ShowPauseTask task;

    OpenPauseTask(ShowPauseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.close();
        if (task.owner.director instanceof LevelScreen) ((LevelScreen) task.owner.director).retryOrClose();
        task.owner.director.pauseGame();
        task.owner.director.showMenu();
    }
}
