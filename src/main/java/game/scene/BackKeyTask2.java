package game.scene;

/**
 * Back-key handler: closes the menu, then returns to the previous scene.
 */
class BackKeyTask2 implements Runnable {
	final MainMenuScreen outer;

	BackKeyTask2(MainMenuScreen outer) {
		this.outer = outer;
	}

	@Override
	public void run() {		
		outer.close();

		outer.director.goBack();
	}
}
