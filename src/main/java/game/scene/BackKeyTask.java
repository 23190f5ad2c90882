/*
 * Update-thread work for the popup's back key: close it and pause the game, running neither
 * callback.
 */
package game.scene;

class BackKeyTask implements Runnable {
    final PausePopupScene owner;

    BackKeyTask(PausePopupScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.close();
        owner.director.pauseGame();
    }
}
