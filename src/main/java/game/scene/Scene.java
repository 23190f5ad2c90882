package game.scene;

import android.view.KeyEvent;

import control.Director;
import effect.AlphaAction;
import entity.Sprite;
import overlay.Overlay;
import popup.PopupScreen;
import render.RenderContext;
import screen.Screen;
import service.AdManager;
import service.Resources;
import shape.Rectangle;
import sprite.AdBanner;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base for popup scenes that sit on top of the current screen and pause the game while open.
 */
public abstract class Scene {
	private Overlay savedState;
	protected Screen savedLayer;
	private boolean active = false;
	
	protected final Director director;
	protected final RenderContext view;
	protected final PopupScreen stage;
	
	private Rectangle dimmer;
	private Sprite hud;
	private float bodyHeight;
	
	public Scene(Director director, RenderContext view) {
		this.director = director;
		this.view = view;
		this.stage = new PopupScreen(this.view);
		
		final int w = (int)view.getWidth();
		final int h = (int)view.getHeight();
		
		// half-transparent black layer behind the popup
		dimmer = new Rectangle( 0, 0, w, h, Resources.Textures.createBuffer(w, h));
		dimmer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		dimmer.setColor(0, 0, 0, 0.5f);
		stage.getBackLayer().attach(dimmer);
		
		hud = new AdBanner(director);
		if (AdManager.instance.isAdsReady()) {
			hud.setPosition(0, view.getHeight() - hud.getHeightScaled());
			stage.getBackLayer().attach(hud);
			stage.registerTouchArea(hud);
		}
		// Usable height is the view minus the banner, but only when ads were ready at
		// construction.
		bodyHeight = view.getHeight() - (AdManager.instance.isAdsReady() ? hud.getHeightScaled() : 0);
	}
	
	public boolean isActive() { return active; }
	
	public boolean onKey(int keyCode, KeyEvent event) { return false; }
	protected abstract void onEnter();
	protected abstract void buildUi();
	protected void notifyShown() { director.pauseGame(); }
	protected void notifyHidden() { director.resumeGame(); }
	public void refresh() {}
	
	public float getBodyHeight() { return bodyHeight; }
	public Screen getStage() { return stage; }
	
	public void enter() {
		onEnter();
	}
	
	public final void open() {
		final Screen window = director.getScreen();
		// Guarded by active, so a repeated open is ignored; nothing happens without a screen.
		if (!active && window != null) {
			stage.reset();
			stage.setBackgroundEnabled(false);
			// The current child screen is kept so close() can restore it.
			savedLayer = window.getChildScreen();
			
			window.setChildScreen(stage, false, true, true);
			
			// The overlay is saved and cleared while the popup is up, and restored on close.
			savedState = view.getOverlay();
			view.clearOverlay();
			
			// Dimmer fades from 0 to 0.5 over half a second.
			dimmer.setAlpha(0);
			dimmer.addAction(new AlphaAction(0.5f, 0.0f, 0.5f));
			
			active = true;
			notifyShown();
		}
	}
	
	public final void close() {
		final Screen window = director.getScreen();
		if (active && window != null) {
			// With no saved child the child slot is cleared instead.
			if (savedLayer != null)  window.setChildScreen(savedLayer, false, false, false);
			else window.clearChildScreen();
			if (savedState != null) view.setOverlay(savedState);
			active = false;
			notifyHidden();
		}
	}
	
	public final void init() {
		buildUi();
	}
}
