/*
 * Main-menu poster slideshow that plays sound 21 each time the shown item changes.
 */
package app.menu;

import app.poster.PosterSlideshow;
import content.SlideSource;
import service.SoundManager;

class MainMenuPosterSlideshow extends PosterSlideshow {
	final MainMenuScreen screen;

	MainMenuPosterSlideshow(MainMenuScreen screen, SlideSource source) {
		super(source);
		this.screen = screen;
	}

	@Override
	public void onItemChanged() {
		SoundManager.instance.playSound(21);
	}
}
