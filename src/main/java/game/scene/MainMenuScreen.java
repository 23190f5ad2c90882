package game.scene;

import android.view.KeyEvent;

import app.scene.MenuScene;
import com.valberia.jewelsminer.GameApp;
import core.Director;
import game.sprite.Button;
import game.sprite.TiledButton;
import render.RenderContext;
import service.AdManager;
import service.Resources;
import service.SoundManager;
import sprite.Sprite;
import widget.NumberLabel;

/**
 * Main menu with a coin total, three reward buttons and an exit button; the last constructed
 * instance is kept in a static field.
 */
public class MainMenuScreen extends Scene {
	public static MainMenuScreen instance = null;
	
	private Sprite titleSprite;
	private Sprite subtitleSprite;
	private Sprite frame;
	NumberLabel scoreLabel;
	private Sprite panel;
	Sprite leftBadge;
	Sprite rightBadge;
	TiledButton adsButton;
	TiledButton rateButton;
	TiledButton moreGamesButton;
	private Button exitButton;

    public MainMenuScreen(Director director, RenderContext ctx) {
		super(director, ctx);
		instance = this;
	}

	/**
	 * Each element is placed relative to one placed before it, so the statement order matters. The
	 * title must already have its position.
	 */
	private void layoutMenu() {
		float mx;
		float my;

		
		// The subtitle is inset from the title's corner by half its own height on both axes.
		mx = subtitleSprite.getHeight() * 0.5f + titleSprite.x();
		my = subtitleSprite.getHeight() * 0.5f + titleSprite.y();
		subtitleSprite.setPosition(mx, my);
		
		// The frame sits one frame width to the right of the subtitle's right edge.
		mx = frame.getWidth() * 1 + subtitleSprite.x() + subtitleSprite.getWidth();
		my = subtitleSprite.y() + (subtitleSprite.getHeight() - frame.getHeight()) / 2;
		frame.setPosition(mx, my);
		
		mx = frame.x() + frame.getWidth();
		// The label is bottom-aligned with the frame and starts at its right edge.
		my = frame.y() + frame.getHeight() - scoreLabel.getHeight();
		scoreLabel.setPosition(mx, my);

		mx = (camera.getWidth() - adsButton.getWidth()) / 2;
		// The ads button goes 1.5 subtitle heights below the subtitle's top.
		my = subtitleSprite.y() + subtitleSprite.getHeight() * 1.5f;
		adsButton.setPosition(mx, my);
		
		// Both badges share one spot under the ads button and are told apart only by alpha.
		mx = (camera.getWidth() - leftBadge.getWidth()) / 2;
		my = adsButton.y() + adsButton.getHeight();
		leftBadge.setPosition(mx, my);

		mx = (camera.getWidth() - rightBadge.getWidth()) / 2;
		my = adsButton.y() + adsButton.getHeight();
		rightBadge.setPosition(mx, my);
		
		mx = subtitleSprite.x();
		my = leftBadge.y() + leftBadge.getHeight();
		panel.setPosition(mx, my);
		
		// The rate and more-games buttons are centred as a pair in the title's width, the second
		// right after the first.
		mx = titleSprite.x() + (titleSprite.getWidth() - rateButton.getWidth() * 2) / 2;
		// A gap of one tenth of the panel height keeps the pair off the panel.
		my = panel.y() + panel.getHeight() * 1.1f;		
		rateButton.setPosition(mx, my);
		
		mx = rateButton.x() + rateButton.getWidth();
		my = panel.y() + panel.getHeight() * 1.1f;
		moreGamesButton.setPosition(mx, my);
		
		// The exit button is placed inside the title's bottom-right corner with a margin of 10% of
		// its width. The vertical offset also uses its width.
		mx = titleSprite.x() + titleSprite.getWidth() - exitButton.getWidth() * 0.1f - exitButton.getWidth();
		my = titleSprite.y() + titleSprite.getHeight() - exitButton.getWidth() * 0.1f - exitButton.getHeight();
		exitButton.setPosition(mx, my);
		
	}
	
	@Override
	public boolean onKey(int key, KeyEvent e) {		
		
		// The back key is consumed here, and closing happens on the update thread.
		if (key == KeyEvent.KEYCODE_BACK) {
			GameApp.instance.runOnUpdateThread(new BackKeyTask2(this));
			return true;
		} 
		
		return super.onKey(key, e);
	}

	@Override
	protected void onEnter() {
	}

	@Override
	public void buildUi() {		
		float mx;
		float my;
		
		// TITLE BACKGROUND
		titleSprite = new MenuScene(0f, 0f, Resources.instance.getRegion(310));
		// Only the title is positioned here; everything else is placed by layoutMenu from the
		// title.
		mx=(camera.getWidth() - titleSprite.getWidth()) / 2;
		my=((getBodyHeight() - titleSprite.getHeight()) / 2);
		
		titleSprite.setPosition(mx, my);
		stage.getLayer().attach(titleSprite);
		
		// SUBTITLE BACKGROUND
		subtitleSprite = new MenuScene(0f, 0f, Resources.instance.getRegion(312));
		stage.getLayer().attach(subtitleSprite);
		
		// FRAME BACKGROUND
		frame = new MenuScene(0f, 0f, Resources.instance.getRegion(272));
		stage.getLayer().attach(frame);
		
		// The label scales from its top-left corner, so layoutMenu's coordinates stay its
		// top-left.
		scoreLabel = new NumberLabel(SoundManager.instance.getTimerFont(), "x", 0.5f);
		scoreLabel.setScaleCenter(0f,0f);
		scoreLabel.setScale(0.7f*GameApp.scale);
		stage.getLayer().attach(scoreLabel);

		// LOWER BACKGROUND
		panel = new MenuScene(0f, 0f, Resources.instance.getRegion(314));		
		stage.getLayer().attach(panel);
		
		// BADGE
		leftBadge = new MenuScene(0f, 0f, Resources.instance.getRegion(317));
		// The badges start hidden and only the RemoveAdsTask callbacks fade them in.
		leftBadge.setAlpha(0f);
		stage.getLayer().attach(leftBadge);
		
		rightBadge = new MenuScene(0f, 0f, Resources.instance.getRegion(318));
		rightBadge.setAlpha(0f);
		stage.getLayer().attach(rightBadge);
		
		// ADS BUTTON
		adsButton = new TiledButton(0f, 0f, Resources.instance.getTiledRegion(313), 1, 5, new RemoveAdsTask(this));
		stage.getLayer().attach(adsButton);
		// The ads and exit buttons use stage.addButton, while the rate and more-games buttons
		// register touch areas on the layer.
		stage.addButton(adsButton);
				
		// RATE BUTTON
		rateButton = new TiledButton(0f, 0f, Resources.instance.getTiledRegion(315), 5, 5, new RateAppTask(this));
		stage.getLayer().attach(rateButton);
		stage.getLayer().registerTouchArea(rateButton);
		
		// MORE GAMES BUTTONS
		moreGamesButton = new TiledButton(0f, 0f, Resources.instance.getTiledRegion(316), 5, 5, new MoreGamesTask(this));
		stage.getLayer().attach(moreGamesButton);
		stage.getLayer().registerTouchArea(moreGamesButton);
		
		// EXIT BUTTON
		exitButton = new Button(0f, 0f, Resources.instance.getRegion(311), 3, new ExitMenuTask(this));
		stage.getLayer().attach(exitButton);
		stage.addButton(exitButton);
		
		layoutMenu();		
	}

	@Override
	protected void notifyShown() {
		super.notifyShown();
		
        // Starting from 0 each time makes the label count up to the current coin total.
        scoreLabel.setStartValue(0);
        scoreLabel.setValue(AdManager.instance.getStore().getCoins());
        // State 1 means ads are already off, and a used button is disabled so it cannot be bought
        // again.
        adsButton.setState(AdManager.instance.getStore().isAdEnabled() ? 0: 1);
        if (adsButton.isUsed()) {
        	adsButton.disable();
        }
		rateButton.setState(AdManager.instance.getStore().isRated() ? 1: 0);
		if (rateButton.isUsed()) {
			rateButton.disable();
        }
		moreGamesButton.setState(AdManager.instance.getStore().isMoreGamesVisited() ? 1: 0);
		if (moreGamesButton.isUsed()) {
			moreGamesButton.disable();
        }
		
		// Hides any badge left over from the previous visit.
		leftBadge.setAlpha(0f);
		rightBadge.setAlpha(0f);

		layoutMenu();
	}

	@Override
	protected void notifyHidden() {
		super.notifyHidden();
	}
}
