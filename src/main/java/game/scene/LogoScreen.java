/*
 * Shows one logo sprite that slides from the right edge to the horizontal centre on each showing,
 * followed by a 1.5-second delay step. buildUi must run first, since the shown hook uses the
 * sprite it creates; the LogoTapStep in the sequence posts the task that closes this screen.
 */
package game.scene;

import android.view.KeyEvent;

import action.DelayAction;
import action.MoveXAction;
import action.SequenceAction;
import app.poster.PosterEntry;
import app.scene.MenuScene;
import core.Director;
import render.RenderContext;
import service.Resources;
import sprite.Sprite;

public class LogoScreen extends Scene {
	private Sprite logo;
	
    public LogoScreen(Director director, RenderContext ctx) {
		super(director, ctx);
	}

    
    private void centerLogo() {
    	// Parks the logo just past the right edge, vertically centred: a body height of 480 and a
    	// logo height of 100 give y = 190.
    	logo.setPosition(camera.getWidth(),
    			(getBodyHeight() - logo.getHeight()) / 2);
    }

    private void animateLogo() {
    	logo.addAction(new SequenceAction(
				new LogoTapStep(this),
    			new MoveXAction(0.5f, logo.x(), (camera.getWidth() - logo.getWidth())/ 2),
    			new DelayAction(1.5f)));
    }
    
	@Override
	public boolean onKey(int key, KeyEvent e) {		
		return super.onKey(key, e);
	}

	@Override
	protected void onEnter() {
	}

	@Override
	public void buildUi() {		
		// LOGO
		logo = new MenuScene(0f, 0f, Resources.instance.getRegion(296));
		stage.getLayer().attach(logo);
	}

	@Override
	public void refresh() {
	}

	
	public final void setListener(PosterEntry chain) {
	}
	

	@Override
	protected void notifyShown() {
		super.notifyShown();
		
		// Clearing first stops animations from earlier showings from stacking up.
		logo.clearActions();
		centerLogo();
		animateLogo();
	}

	@Override
	protected void notifyHidden() {
		super.notifyHidden();
	}

	public final void setPaused(boolean paused) {
	}
	
	public final void setVisible(boolean visible) {
	}
}
