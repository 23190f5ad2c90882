package game.scene;

import android.view.KeyEvent;

import app.scene.MenuScene;
import com.valberia.jewelsminer.GameApp;
import core.Director;
import game.sprite.Button;
import game.sprite.TiledButton;
import render.RenderContext;
import service.Resources;
import service.SoundManager;
import sprite.Sprite;

/**
 * Options screen listing three or four vertically stacked buttons, centred, with a sound toggle in
 * the top-right corner.
 */
public class OptionsScreen extends Scene {
	private Sprite title;
	private Button optionOne;
	private Button optionTwo;
	TiledButton soundButton;
	private Button optionThree;
	private boolean musicOn = true;
	
    public OptionsScreen(Director director, RenderContext ctx) {
		super(director, ctx);
	}
    
    private void layoutOptions() {
    	// The decrement gives the number of gaps plus one. With music on: 4 becomes 3, so 3 button
    	// heights and 2 margins.
    	int count = musicOn ? 4 : 3;
    	count--;
			
		final float l_title_gap = title.getHeight() * 1.2f;
		final float l_margin = optionOne.getHeight() * 0.36f;
		// 36% of the leftover height goes above the title. This value can be negative on short
		// screens.
		final float l_title_y = (getBodyHeight() - title.getHeight() - l_title_gap
				- optionOne.getHeight() * count - (count - 1) * l_margin) * 0.36f;
		final float l_top_margin = l_title_gap + (title.getHeight() + l_title_y);
		// From here count is reused as the running row index, so each option takes the next row.
		count = 0;
		
		title.setPosition((camera.getWidth() - title.getWidth()) / 2, l_title_y);
		optionOne.setPosition((camera.getWidth() - optionOne.getWidth()) / 2,
				l_top_margin + (optionOne.getHeight() + l_margin) * count++);
		
		// the second option is moved off screen and disabled when hidden
		if (musicOn) {
			// It uses optionOne's width, so the buttons are assumed to be the same width.
			optionTwo.setPosition((camera.getWidth() - optionOne.getWidth()) / 2,
					l_top_margin + (optionOne.getHeight() + l_margin) * count++);
			optionTwo.setEnabled(true);
		} else {
			// Off screen at x equal to the camera width, and disabled, so no row is used for it.
			optionTwo.setPosition(camera.getWidth(), 0f);
			optionTwo.setEnabled(false);
		}

		optionThree.setPosition((camera.getWidth() - optionOne.getWidth()) / 2,
				l_top_margin + (optionOne.getHeight() + l_margin) * count++);
		// Flush with the right edge, at the top.
		soundButton.setPosition((camera.getWidth() - soundButton.getWidth()), 0f);
    }
    
    /**
     * Takes effect only on the next layoutOptions, which runs when the screen is shown.
     */
    public final void setMusicOn(boolean musicOn) {
    	this.musicOn = musicOn;
	}
    
	@Override
	public boolean onKey(int key, KeyEvent e) {		
		
		if (key == KeyEvent.KEYCODE_BACK) {
			GameApp.instance.runOnUpdateThread(new CloseSceneTask(this));
			return true;
		} 
		
		return super.onKey(key, e);
	}

	@Override
	protected void onEnter() {
	}

	@Override
	public void buildUi() {		
		title = new MenuScene(0f, 0f, Resources.instance.getRegion(307));
		stage.getLayer().attach(title);
		
		optionOne = new Button(0f, 0f, Resources.instance.getRegion(289), 1, new ReturnAndCloseTask(this));
		stage.getLayer().attach(optionOne);
		stage.addButton(optionOne);
		
		optionTwo = new Button(0f, 0f, Resources.instance.getRegion(290), 3, new ShowResultTask(this));
		stage.getLayer().attach(optionTwo);
		stage.addButton(optionTwo);
		
		soundButton = new TiledButton(0f, 0f, Resources.instance.getTiledRegion(303), 0, 3, new SoundToggleTask(this));
		stage.getLayer().attach(soundButton);
		stage.addButton(soundButton);
		
		optionThree = new Button(0f, 0f, Resources.instance.getRegion(358), 2, new ShowPauseTask(this));
		stage.getLayer().attach(optionThree);
		stage.addButton(optionThree);
	}

	
	@Override
	protected void notifyShown() {
		super.notifyShown();
		
		layoutOptions();
		// State 0 means sound is on. It is re-read each time the screen is shown.
		soundButton.setState(SoundManager.instance.isSoundEnabled() ? 0: 1);
	}

	@Override
	protected void notifyHidden() {
		super.notifyHidden();
	}
}
