/*
 * A confirmation popup: a centred title image with yes and no buttons laid over its lower part.
 * Yes or no closes the popup, resumes the game through the director, then runs the onYes or onNo
 * callback given at construction. The back key closes it and pauses the game instead, with no
 * callback. Each handler posts its work to the update thread.
 */
package game.scene;

import android.view.KeyEvent;

import control.Director;
import app.scene.MenuScene;
import render.RenderContext;
import entity.Sprite;
import com.valberia.jewelsminer.GameApp;
import service.Resources;
import sprite.MenuButton;

public class PausePopupScene extends Scene {
	private Sprite title;
	private MenuButton yesButton, noButton;
	/**
	 * These run after the popup has closed and the game has resumed. They are called without a
	 * null check, so both must be non-null.
	 */
	final Runnable onYes, onNo;
	
	public PausePopupScene(Director director, RenderContext view, Runnable onYes, Runnable onNo) {
		super(director, view);
		this.onYes = onYes;
		this.onNo = onNo;
	}
	
	@Override public boolean onKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here and never reaches the base scene's handling.
			GameApp.instance.runOnUpdateThread(new BackKeyTask(this));
			return true;
		}
		else {
			return super.onKey(keyCode, event);
		}
	}
	
	@Override protected void notifyShown() {
		super.notifyShown();
	}
	
	@Override protected void notifyHidden() {
		super.notifyHidden();
	}
	
	@Override protected void onEnter() {}
	@Override public void buildUi() {
		title = new MenuScene(0, 0, Resources.Textures.getRegion(354));
		// The title is centred in both the view width and the body height; the buttons below are
		// positioned relative to it.
		title.setPosition((view.getWidth() - title.getWidthScaled())/2, (getBodyHeight() - title.getHeightScaled())/2);
		stage.getFrontLayer().attach(title);
		
		yesButton = new MenuButton(0, 0, Resources.Textures.getRegion(355), 3
				, new YesButtonTask(this));
		stage.getFrontLayer().attach(yesButton);
		stage.registerTouchArea(yesButton);
		
		noButton = new MenuButton(0, 0, Resources.Textures.getRegion(356), 1
				, new NoButtonTask(this));
		stage.getFrontLayer().attach(noButton);
		stage.registerTouchArea(noButton);
		
		// The buttons' tops sit 1.5 button heights above the title's bottom edge. xx splits the
		// spare width into three equal gaps. Example: title 300 wide with 90-wide buttons gives xx
		// = 40, so yes is at x+40 and no at x+170.
		final float yy = title.getY() + title.getHeightScaled() - 1.5f * noButton.getHeightScaled();
		final float xx = (title.getWidthScaled() - 2 * yesButton.getWidthScaled())/3;
		yesButton.setPosition(title.getX() + xx, yy);
		noButton.setPosition(title.getX() + xx * 2 + yesButton.getWidthScaled(), yy);
	}
}
