package game.scene;

/**
 * Closes the menu first, then exits through the director.
 */
class ExitTask implements Runnable {
	final ExitMenuTask outer;

	ExitTask(ExitMenuTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.close();

		outer.outer.director.exit();
	}

}
