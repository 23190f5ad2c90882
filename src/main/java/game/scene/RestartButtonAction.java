/*
 * On the update thread: closes the result scene, then restarts through the director, which must be
 * a LevelScreen or the cast throws.
 */
package game.scene;

import app.menu.LevelScreen;

class RestartButtonAction implements Runnable {
    final RestartButtonTask task;

    RestartButtonAction(RestartButtonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.close();
        ((LevelScreen) task.owner.director).restartGame();
    }
}
