/*
 * Builds the playing screen. It scales itself to fit the display, lays out the header, score bar,
 * board and a hidden bonus label, and creates the BlockSelector that handles board touches.
 * loadLevel resets state and loads a new or saved level. onUpdate polls each frame for a won board
 * and posts the win or lose callback once per level. animateIn and animateOut slide the three
 * parts on and off, and their listeners pin the final positions. onLevelComplete saves progress to
 * GameStorage and submits a new best score.
 */
package app.game;

import com.valberia.jewelsminer.GameApp;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import action.DelayAction;
import action.SlideAction;
import app.scene.Node;
import easing.EaseInOut;
import easing.EaseOut;
import effect.Effect;
import input.InputHandler;
import input.TouchEvent;
import level.LevelLayout;
import render.RenderContext;
import service.AdManager;
import service.GameStorage;
import service.Resources;
import service.SoundManager;
import store.LevelStore;
import text.TextLabel;
import texture.Size;
import touch.EffectSource;

public class GameLayer extends Node implements InputHandler {
    public static GameLayer instance = null;
    /**
     * Combined scale applied to the layer; children are positioned in unscaled units.
     */
    private final float scale;
    private final float boardWidth;
    private final float boardHeight;
    final HeaderBar header;
    final GameBoard board;
    final PointTarget scoreBar;
    private final TextLabel actionButton;
    final float boardLeft;
    private final float headerY;
    final float boardX;
    private final float boardY;
    final float headerX;
    final float barY;
    private final float gapHeight;
    private boolean finished = false;
    private boolean failed = false;
    /**
     * Best score so far; onLevelComplete submits only scores above it.
     */
    private int bestScore = 0;
    private Runnable winCallback = null;
    private Runnable loseCallback = null;
    private Runnable scoreCallback = null;
    private final List pendingNodes = new ArrayList();

    public GameLayer(float maxW, float maxH) {
        super(0.0f, 0.0f, maxW, maxH);
        instance = this;
        Size cell = Resources.atlas.size(250);
        float cellW = cell.getWidth();
        float cellH = cell.getHeight();
        // shrink the layer so that 10.5 cell rows fit into the available height
        float layoutH = GameApp.scale * cellH * 10.5f;
        // With cell height 80 and GameApp.scale 1, layoutH is 840. A height of 700 gives a scale
        // of 0.833; a height of 1000 is capped at 1, so the layer never grows past GameApp.scale.
        float scaleY = this.height / layoutH;
        this.scale = Math.min(scaleY, 1.0f) * GameApp.scale;
        setScale(this.scale);
        // The board is 7 by 9 cells, which matches the row and column clamps in BlockSelector.
        float boardW = cellW * 7.0f;
        float boardH = cellH * 9.0f;
        // The layer's extent in unscaled units, used for all the layout below.
        this.boardWidth = maxW / this.scale;
        this.boardHeight = maxH / this.scale;
        this.header = new HeaderBar();
        this.board = new GameBoard();
        this.scoreBar = new PointTarget(boardW);
        this.actionButton = new TextLabel(SoundManager.instance.getBonusFont(), "+");
        this.actionButton.setOrigin(0.0f, 0.0f);
        this.actionButton.setScale(0.9f * Math.min(GameApp.scale, 1.0f));
        this.actionButton.setVisible(false);
        addChild(this.actionButton);
        addChild(this.scoreBar);
        addChild(this.header);
        addChild(this.board);
        // Centres the board horizontally.
        this.boardLeft = (this.boardWidth - boardW) / 2.0f;
        // Centres the header in the vertical space left over after the board, a scaled 76.5-unit
        // margin and the score bar.
        this.headerY = (((this.boardHeight - boardH) - (76.5f * Math.min(GameApp.scale, 1.0f))) - this.scoreBar.getHeight()) / 2.0f;
        this.headerX = this.boardLeft + ((boardW - this.header.getWidth()) / 2.0f);
        this.boardX = this.boardLeft;
        // Leaves half a score bar height between the board's far edge and the layer's far edge.
        this.boardY = (this.boardHeight - (this.scoreBar.getHeight() / 2.0f)) - this.board.getHeight();
        // Puts the bar just before the board on the y axis, with a gap of 0.1 bar height.
        this.barY = this.boardY - (this.scoreBar.getHeight() * 1.1f);
        this.header.setPosition(this.headerX, this.headerY);
        this.scoreBar.setPosition(this.boardLeft, this.barY);
        this.board.setPosition(this.boardX, this.boardY);
        // Space between the header's end and the bar, used by layoutButton to place the bonus
        // label.
        this.gapHeight = this.barY - (this.headerY + this.header.getHeight());
        // Must come after board and scoreBar exist; the null listener makes animateFall do
        // nothing.
        BlockSelector.instance = new BlockSelector(this, this.board, this.scoreBar, null);
    }

    /**
     * The finished flag makes this fire once, until resetState clears it.
     */
    private final void checkFinished() {
        if (this.board.isWon() && !this.finished) {
            this.finished = true;
            endTurn();
            // A score at or above the board's target is a win; anything lower marks the level
            // failed. The callbacks are posted to GameApp rather than run inside the update.
            if (this.scoreBar.getScore() >= this.board.getScore()) {
                if (this.winCallback != null) {
                    GameApp.instance.post(this.winCallback);
                }
            } else {
                this.failed = true;
                if (this.loseCallback != null) {
                    GameApp.instance.post(this.loseCallback);
                }
            }
        }
    }

    /**
     * Removes any pending effect nodes from the layer and empties the list.
     */
    private void resetState() {
        this.finished = false;
        this.failed = false;
        hideButton();
        int i = 0;
        while (i < this.pendingNodes.size()) {
            removeChild((Effect) this.pendingNodes.get(i));
            i++;
        }
        this.pendingNodes.clear();
    }

    private void endTurn() {
        if (this.board.isBonusReady()) {
            this.board.clearBonus();
        }
        // Asks for garbage collection 2 s after the level ends.
        runAction(new DelayAction(2.0f, new GcTask(this)));
    }

    /**
     * Centres the label over the board and places it 60% of the way down the gap between the
     * header and the bar.
     */
    private void layoutButton() {
        float btnX = this.boardX + ((this.board.getWidth() - this.actionButton.getTextWidth()) / 2.0f);
        float btnY = this.headerY + this.header.getHeight() + ((this.gapHeight - this.actionButton.getTextHeight()) * 0.6f);
        this.actionButton.setPosition(btnX, btnY);
    }

    public final void setProgress(int progress) {
        this.scoreBar.addProgress(progress);
    }

    public final void setWinCallback(Runnable winCallback) {
        this.winCallback = winCallback;
    }

    /**
     * Resets state and the header, loads the layout, sets the max score, then clears all pointer
     * gestures.
     */
    public final void loadLevel(LevelLayout layout, int levelId, int target, boolean isResume) {
        resetState();
        this.header.setValue(target);
        if (isResume) {
            this.board.loadSavedLevel(levelId, layout);
        } else {
            this.board.loadLevel(levelId, layout);
        }
        LevelStore store = AdManager.instance.getStore();
        // A resumed level adds back the coins saved by onLevelComplete; for example, target 1000
        // plus 150 saved coins gives a max of 1150.
        if (isResume) {
            this.scoreBar.setMaxScore(store.getTarget() + GameStorage.getLastCoins());
        } else {
            this.scoreBar.setMaxScore(store.getTarget());
        }
        BlockSelector.instance.resetSelections();
    }

    /**
     * Converts screen coordinates to unscaled layer units, then to board-local ones using the
     * board's resting position; every touch is consumed.
     */
    @Override
    public boolean onTouch(TouchEvent touchEvent, EffectSource effectSource) {
        float wx = effectSource.getX();
        float wy = effectSource.getY();
        float bx = wx / this.scale;
        float by = wy / this.scale;
        this.board.showEffectAt(effectSource, bx - this.boardX, by - this.boardY);
        return true;
    }

    @Override
    protected void onUpdate(float delta) {
        checkFinished();
    }

    public final void setBoardLevel(int level) {
        this.board.setScore(level);
    }

    public final void setLoseCallback(Runnable loseCallback) {
        this.loseCallback = loseCallback;
    }

    public final boolean isFailed() {
        return this.failed;
    }

    public final void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public final void setScoreCallback(Runnable scoreCallback) {
        this.scoreCallback = scoreCallback;
    }

    @Override
    protected void draw(GL10 gl, RenderContext rc) {
    }

    public final void setLevelStars(int level) {
        // The value is (n*n + n + 2)*25; a 5-tile group shows 800.
        this.actionButton.setValue(((level * level) + level + 2) * 25);
        layoutButton();
        this.actionButton.setVisible(true);
    }

    /**
     * Each part's running actions are stopped first. The board slides to x = width, the header to
     * width + headerX, and the bar to minus its width.
     */
    public final void animateOut(Runnable callback) {
        this.board.stopActions();
        this.board.runAction(new SlideAction(1.0f, this.board.getX(), this.width, new BoardReturnListener(this, callback), EaseOut.create()));
        this.header.stopActions();
        this.header.runAction(new SlideAction(1.0f, this.header.getX(), this.width + this.headerX, new GroupReturnListener(this), EaseOut.create()));
        this.scoreBar.stopActions();
        this.scoreBar.runAction(new SlideAction(1.0f, this.scoreBar.getX(), -1.0f * this.scoreBar.getWidth(), new ScoreBarReturnListener(this), EaseOut.create()));
    }

    /**
     * Saves the unfinished-play snapshot (level, score, coins, board map). A new best score is
     * submitted on the UI thread and triggers scoreCallback, which must be set before this is
     * called.
     */
    public final void onLevelComplete(int level) {
        int score = getScore();
        GameStorage.setLastPlayNotFinish(true);
        GameStorage.setLastLevelId(level);
        GameStorage.setLastScore(score);
        // Coins are the max score minus the store target; loadLevel adds them back on resume.
        GameStorage.setLastCoins(getMaxScore() - AdManager.instance.getStore().getTarget());
        GameStorage.setLastLevelMap(this.board.encodeState());
        if (score > this.bestScore) {
            GameApp.instance.runOnUiThread(new ScoreSubmitTask(this, score));
            this.bestScore = score;
            this.scoreCallback.run();
        }
    }

    public final int getScore() {
        return this.scoreBar.getScore();
    }

    public final int getMaxScore() {
        return this.scoreBar.getMaxScore();
    }

    public final void animateIn() {
        this.board.stopActions();
        this.board.setPosition(this.width, this.board.getY());
        this.board.runAction(new SlideAction(1.0f, this.width, this.boardLeft, new BoardSettleListener2(this), EaseInOut.create()));
        this.header.stopActions();
        this.header.setPosition(this.width + this.headerX, this.header.getY());
        this.header.runAction(new SlideAction(1.0f, this.width + this.headerX, this.headerX, new GroupSlideListener(this), EaseInOut.create()));
        this.scoreBar.stopActions();
        this.scoreBar.setPosition(this.scoreBar.getWidth() * -1.0f, this.barY);
        this.scoreBar.runAction(new SlideAction(1.0f, this.scoreBar.getWidth() * -1.0f, this.boardLeft, new ScoreBarSlideListener(this), EaseInOut.create()));
    }

    public final void hideButton() {
        this.actionButton.setVisible(false);
    }

    /**
     * The header value only ever rises, up to the current score; a lower score leaves it
     * unchanged.
     */
    public final void syncBar() {
        int currentStars = this.header.getValue();
        int newStars = this.scoreBar.getScore();
        if (newStars > currentStars) {
            this.header.addValue(newStars - currentStars);
        }
    }
}
