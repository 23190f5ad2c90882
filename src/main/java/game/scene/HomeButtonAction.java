/*
 * Runs on the update thread after the home button: close the result scene, pause the game, then
 * show the menu.
 */
package game.scene;

class HomeButtonAction implements Runnable {
    final HomeButtonTask task;

    HomeButtonAction(HomeButtonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.close();
        task.owner.director.pauseGame();
        task.owner.director.showMenu();
    }
}
