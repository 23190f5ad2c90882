package game.scene;

/**
 * Closes and resumes on the calling thread without deferring.
 */
class CloseSceneTask implements Runnable {
    final OptionsScreen owner;

    CloseSceneTask(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.close();
        owner.director.resumeGame();
    }
}
