/*
 * On the update thread: closes the popup and resumes the game, then runs the owner's onNo
 * callback.
 */
package game.scene;

class NoButtonAction implements Runnable {
    final NoButtonTask task;

    NoButtonAction(NoButtonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.close();
        task.owner.director.resumeGame();
        task.owner.onNo.run();
    }
}
