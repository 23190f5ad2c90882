/*
 * On the update thread: closes the popup and resumes the game, then runs the owner's onYes
 * callback.
 */
package game.scene;

class YesButtonAction implements Runnable {
    final YesButtonTask task;

    YesButtonAction(YesButtonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.close();
        task.owner.director.resumeGame();
        task.owner.onYes.run();
    }
}
