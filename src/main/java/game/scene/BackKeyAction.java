/*
 * Update-thread work for the result scene's back key: close it, pause the game, then show the
 * menu.
 */
package game.scene;

class BackKeyAction implements Runnable {
    final GameScene owner;

    BackKeyAction(GameScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.close();
        owner.director.pauseGame();
        owner.director.showMenu();
    }
}
