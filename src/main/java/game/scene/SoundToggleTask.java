package game.scene;

import service.SoundManager;

/**
 * Button state 0 means sound on and 1 means off.
 */
class SoundToggleTask implements Runnable {
    final OptionsScreen owner;

    SoundToggleTask(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SoundManager.instance.toggleSound();
        owner.soundButton.setState(SoundManager.instance.isSoundOn() ? 0 : 1);
    }
}
