package game.scene;

/**
 * Closes the owner and then resumes the game.
 */
class CloseAndResumeTask implements Runnable {
    final ReturnAndCloseTask task;

    CloseAndResumeTask(ReturnAndCloseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.close();
        task.owner.director.resumeGame();
    }
}
