/*
 * Supplies the pooled score labels that GameBoard.showScorePopup draws. Each new item is a label
 * in the board's font inside a ScreenHolder, and reset brings it back to full alpha and half scale
 * before the pool's own reset runs.
 */
package app.game;

import app.scene.ScreenHolder;
import pool.ObjectPool;
import pool.Poolable;
import text.TextLabel;

class ScorePopupPool extends ObjectPool {
    final GameBoard owner;

    ScorePopupPool(GameBoard owner, int capacity) {
        super(capacity);
        this.owner = owner;
    }

    protected ScreenHolder createItem() {
        TextLabel label = new TextLabel(this.owner.font, "100");
        return new ScreenHolder(label);
    }

    @Override
    protected void reset(Poolable item) {
        ScreenHolder holder = (ScreenHolder)item;
        this.setupLabel(holder);
    }

    protected void setupLabel(ScreenHolder holder) {
        TextLabel label = (TextLabel)holder.getScene();
        // 770 and 771 are the OpenGL constants for standard source-alpha blending.
        label.setBlendFunc(770, 771);
        label.resetState();
        label.setAlpha(1.0f);
        label.setScale(0.5f);
        super.reset(holder);
    }

    @Override
    protected Object newObject() {
        return this.createItem();
    }
}
