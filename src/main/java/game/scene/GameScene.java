/*
 * Builds and lays out the end-of-game screen: a backdrop, three stacked panels each paired with a
 * score label, and restart and home buttons. buildUi must run before notifyShown, because layout
 * and the animation reset use the sprites it creates. Each showing clears the backdrop's actions,
 * detaches a visible dialog, recomputes every position, then restarts the fades. reportScore
 * raises the stored best score and submits the score to board 1; the reply reaches tertiaryLabel
 * through ScoreReportCallback and ApplyResultTask. Button and back-key handlers post their work to
 * the update thread rather than acting at once.
 */
package game.scene;

import android.view.KeyEvent;

import app.scene.MenuScene;
import effect.DelayAction;
import effect.WaitAction;
import entity.Sprite;
import com.valberia.jewelsminer.GameApp;
import control.Director;
import sprite.MenuButton;
import hud.HudController;
import java.util.Random;
import label.ScoreLabel;
import leaderboard.ScoreEntry;
import render.RenderContext;
import service.AdManager;
import service.Resources;
import service.SoundManager;
import stats.ScoreRecord;

public class GameScene extends Scene {
	private Sprite backdrop, topPanel;
	Sprite middlePanel, bottomPanel;
	
	ScoreLabel primaryLabel, secondaryLabel
		, tertiaryLabel;
	
	MenuButton restartButton, homeButton;

	int bestScore = 0, score = 0;
	/**
	 * Read only by layoutPanels, so a change made with setContinueVisible takes effect at the next
	 * notifyShown.
	 */
	private boolean showContinue = true; 

	/**
	 * Every use checks this for null first; the back key and notifyShown detach it while it is
	 * visible.
	 */
	HudController dialog = null;
	
	public GameScene(Director director, RenderContext view) {
		super(director, view);
	}
	
	private void layoutPanels() {
		// Number of buttons stacked under the panels: two when restart is offered, one otherwise.
		int middleSprite = showContinue ? 2 : 1;
		
		final float padding = backdrop.getHeightScaled() * 0.5f;
		final float spacing = topPanel.getHeightScaled() * 0.8f;
		final float buttonSpacing = homeButton.getHeightScaled() * 0.5f; 
		// The free height, minus the backdrop, panel stack and button stack, is scaled by 0.35,
		// which sets the top margin. Example: body 800, backdrop 100 (padding 50), panel 50
		// (spacing 40, stack 230), button 60 (gap 30), two buttons:
		// (800-100-50-230-50-120-30)*0.35 = 77, so positionY = 227 and maxPos = 507.
		final float startY = (getBodyHeight() - backdrop.getHeightScaled() - padding - (3*topPanel.getHeightScaled() + 2*spacing) 
				- padding - middleSprite * homeButton.getHeightScaled() - (middleSprite - 1) * buttonSpacing) * 0.35f; 
		final float positionY = backdrop.getHeightScaled() + startY + padding; 
		final float maxPos = positionY + 3*topPanel.getHeightScaled() + 2*spacing + padding;
		final float topPadding = topPanel.getHeightScaled() * 0.5f;
		
		backdrop.setPosition((view.getWidth() - backdrop.getWidthScaled()) / 2, startY);
		
		// Panels end topPadding/2 left of centre and the labels start topPadding/2 right of it, so
		// each panel faces its label across a gap of topPadding. All rows step by topPanel's
		// height.
		topPanel.setPosition((view.getWidth() - topPadding)/2 - topPanel.getWidthScaled(), positionY + 0 * (spacing + topPanel.getHeightScaled()));
		middlePanel.setPosition((view.getWidth() - topPadding)/2 - middlePanel.getWidthScaled(), positionY + 1 * (spacing + topPanel.getHeightScaled()));
		bottomPanel.setPosition((view.getWidth() - topPadding)/2 - bottomPanel.getWidthScaled(), positionY + 2 * (spacing + topPanel.getHeightScaled()));
		
		// Each label's bottom is aligned with its panel's bottom, using primaryLabel's height for
		// all three labels.
		primaryLabel.setPosition((view.getWidth() + topPadding)/2, topPanel.getY() + topPanel.getHeightScaled() - primaryLabel.getHeightScaled());
		secondaryLabel.setPosition((view.getWidth() + topPadding)/2, middlePanel.getY() + middlePanel.getHeightScaled() - primaryLabel.getHeightScaled());
		tertiaryLabel.setPosition((view.getWidth() + topPadding)/2, bottomPanel.getY() + bottomPanel.getHeightScaled() - primaryLabel.getHeightScaled());
		
		int idx = 0;
		if (showContinue) {
			restartButton.setPosition((view.getWidth() - homeButton.getWidthScaled())/2, maxPos + buttonSpacing * idx + idx * homeButton.getHeightScaled());
			restartButton.setVisible(true);
			idx++;
		} else {
			// A hidden restart button is also moved to the right edge of the view.
			restartButton.setPosition(view.getWidth(), 0);
			restartButton.setVisible(false);
		}
		
		// idx counts the buttons already placed, so without restart the home button moves up to
		// maxPos. In the example above, restart sits at 507 and home at 507+30+60 = 597.
		homeButton.setPosition((view.getWidth() - homeButton.getWidthScaled())/2, maxPos + buttonSpacing * idx + idx * homeButton.getHeightScaled()); idx++;
	}
	
	/**
	 * clearActions drops anything queued by an earlier showing before new waits are added. The top
	 * panel then waits 0.2 s before running ShowLogoStep.
	 */
	private void resetAnimations() {
		topPanel.setAlpha(0);
		middlePanel.setAlpha(0);
		
		topPanel.clearActions();
		middlePanel.clearActions();
		
		bottomPanel.setAlpha(0);
		tertiaryLabel.setAlpha(0);
		
		primaryLabel.setValue(0);
		secondaryLabel.setValue(0);
		
		primaryLabel.setAlpha(0);
		secondaryLabel.setAlpha(0);
		primaryLabel.clearActions();
		secondaryLabel.clearActions();
		bottomPanel.clearActions();
		tertiaryLabel.clearActions();
		
		final float delay = 0.2f;
		topPanel.addAction(new WaitAction(delay, new ShowLogoStep(this)));
		primaryLabel.addAction(new WaitAction(delay));
	}
	
	final void maybeShowInterstitial() {
		// Needs a dialog that exists but is not attached, and then passes a random draw about 65%
		// of the time; after 2.5 s UpdateMenuButtons runs.
		if ( (dialog != null && !dialog.isAttached() && new Random().nextFloat() <= 0.65f)){
			backdrop.addAction(new DelayAction(2.5f, new UpdateMenuButtons(this)));
		}
		// The ad check runs whether or not the dialog branch above was taken.
		if (AdManager.instance.isAdsReady()) {
			AdManager.instance.showAnyAd();
		}
	}
	
	public void setScores(int crntScore, int bestScore) {
		this.score = crntScore;
		this.bestScore = bestScore;
	}
	
	public void reportScore(ScoreRecord scoreBoard, int score) {
		// The "*" marks the rank as pending until a reply replaces it.
		tertiaryLabel.setText("*");
		// Only a strictly higher score replaces the stored best; an equal score leaves it as it
		// is.
		if (score > scoreBoard.getBestScore()) {
			scoreBoard.setBestScore(score);
		}
		
		// When the score board is not ready nothing is submitted, and tertiaryLabel keeps the "*".
		if (AdManager.instance.isScoreBoardReady()) {
			AdManager.instance.getScoreBoard().submitScore(new ScoreEntry(1, score)
				, new ScoreReportCallback(this, scoreBoard));
		}
	}
	
	public void setContinueVisible(boolean ok) {
		showContinue = ok;
	}
	
	@Override public boolean onKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes a visible dialog; only when none is showing does it leave for the
			// menu. The key is consumed either way.
			if (dialog != null && dialog.isVisible()) dialog.detach();
			else GameApp.instance.runOnUpdateThread(new BackKeyAction(this));
			return true;
		}
		else return super.onKey(keyCode, event);
	}

	@Override protected void onEnter() {}
	@Override public void buildUi() {
		backdrop = new MenuScene(0, 0, Resources.Textures.getRegion(295));
		stage.getFrontLayer().attach(backdrop);

		topPanel = new MenuScene(0, 0, Resources.Textures.getRegion(297));
		stage.getFrontLayer().attach(topPanel);
		middlePanel = new MenuScene(0, 0, Resources.Textures.getRegion(301));
		stage.getFrontLayer().attach(middlePanel);
		bottomPanel = new MenuScene(0, 0, Resources.Textures.getRegion(322));
		stage.getFrontLayer().attach(bottomPanel);
		
		// The scale centre is at the origin, so scaling by GameApp.scale*0.5 keeps the top-left
		// corner where setPosition puts it.
		primaryLabel = new ScoreLabel(SoundManager.instance.getTimerFont(), "", 0.5f); {
			primaryLabel.setScaleCenter(0, 0);
			primaryLabel.setScale(GameApp.scale * 0.5f);
			stage.getFrontLayer().attach(primaryLabel);
		}

		secondaryLabel = new ScoreLabel(SoundManager.instance.getBonusFont(), "", 0.5f); {
			secondaryLabel.setScaleCenter(0, 0);
			secondaryLabel.setScale(GameApp.scale * 0.5f);
			stage.getFrontLayer().attach(secondaryLabel);
		}
		
		tertiaryLabel = new ScoreLabel(SoundManager.instance.getTimerFont(), "", 0.5f); {
			tertiaryLabel.setScaleCenter(0, 0);
			tertiaryLabel.setScale(GameApp.scale * 0.5f);
			stage.getFrontLayer().attach(tertiaryLabel);
		}
		
		restartButton = new MenuButton(0, 0, Resources.Textures.getRegion(290), 3
				, new RestartButtonTask(this));
		stage.getFrontLayer().attach(restartButton);
		// The button is registered as a touch area so the scene's touch dispatch can reach it.
		stage.registerTouchArea(restartButton);
		
		homeButton = new MenuButton(0, 0, Resources.Textures.getRegion(291), 2
				, new HomeButtonTask(this));
		stage.getFrontLayer().attach(homeButton);
		stage.registerTouchArea(homeButton);
	}

	@Override protected void notifyShown() {
		super.notifyShown();
		backdrop.clearActions();
		// A dialog left open from an earlier showing is closed before layout.
		if (dialog != null && dialog.isVisible()) {
			dialog.detach();
		}
		layoutPanels();
		
		resetAnimations();
	}
	@Override protected void notifyHidden() { super.notifyHidden(); }
	
	@Override public void refresh() {
		// Re-registers both buttons as touch areas so that touches reach them again.
		stage.registerTouchArea(restartButton);
		stage.registerTouchArea(homeButton);
	}
	
}
