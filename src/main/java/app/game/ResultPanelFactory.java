/*
 * Pool of ScreenHolder objects. Each new holder gets a ResultPanelTick scene that refers back to
 * this factory and to the holder itself. maxSize goes to the pool base class, and onRecycle only
 * defers to it.
 */
package app.game;

import app.scene.ScreenHolder;
import pool.ObjectPool;

class ResultPanelFactory extends ObjectPool<ScreenHolder> {

	final GameBoard board;

	ResultPanelFactory(GameBoard board, int maxSize) {
		super(maxSize);
		this.board = board;
	}

	@Override
	protected ScreenHolder createHolder() {
		ScreenHolder holder = new ScreenHolder();
		holder.setScene(new ResultPanelTick(this, holder));
		return holder;
	}

	@Override
	protected void onRecycle(ScreenHolder container) {
		super.onRecycle(container);
	}
}
