package com.valberia.jewelsminer;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.ads.AdPresenter;
import com.openfeint.api.OpenFeint;
import com.valberia.appext.activity.BaseGameApp;
import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.gamescore.LocalScoreHelper;
import com.valberia.jewelsminer.gamescene.GameLevelScene;
import com.valberia.jewelsminer.gamescene.SplashLogoScene;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.ResLib;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;

/**
 * The game's activity: builds the engine for the screen's pixel size, starts the splash scene,
 * passes keys to it and keeps running time, eliminated jewels and the unfinished game when paused.
 * The art is drawn for a 480 pixel wide screen, so sScaleFactor is the screen width / 480.
 */
public class GameApp extends BaseGameApp {
	/**
	 * Set in onCreate before anything else reads it.
	 */
	public static GameApp instance = null;

	private static final String PREFERENCES_NAME = "jewelsminer";

	private SplashLogoScene mSplashLogoScene;

	private CoinBox mCoinBox;
	private LocalScoreHelper mLocalScoreHelper;
	private AdPresenter mAdPresenter;

	private boolean mOpenFeintInitialized = false;

	/**
	 * Running time of this session, counted only while the activity is resumed.
	 */
	private long mSessionNanos = 0;
	/**
	 * Only meaningful while mResumed is true.
	 */
	private long mResumedAt = 0;
	private boolean mResumed = false;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		// The scenes built while the engine loads read these, so they are set first.
		instance = this;
		Preference.initPreferences(this, PREFERENCES_NAME);
		mCoinBox = new CoinBox(this);
		mLocalScoreHelper = new LocalScoreHelper(this);
		mAdPresenter = new AdPresenter(this);
		super.onCreate(pSavedInstanceState);
	}

	@Override
	public Engine onLoadEngine() {
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final float width = displayMetrics.widthPixels;
		final float height = displayMetrics.heightPixels;
		// Example: a 720 pixel wide screen gives 1.5, a 320 pixel one about 0.67.
		sScaleFactor = width / 480f;

		// The camera matches the screen pixel for pixel, so scenes lay out in device pixels and
		// scale the art by sScaleFactor themselves.
		final Camera camera = new Camera(0, 0, width, height);
		// The first argument is full screen. The ratio policy is given the screen's own ratio, so
		// the view fills it.
		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(width, height), camera));
	}

	@Override
	public void onLoadResources() {
		// Built here because onLoadScene runs after onLoadResources and uses it.
		mSplashLogoScene = new SplashLogoScene(null, this, mEngine);
		mSplashLogoScene.loadResources();
	}

	@Override
	public Scene onLoadScene() {
		mSplashLogoScene.loadScene();
		mSplashLogoScene.attachToEngine();
		return mSplashLogoScene.getScene();
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Elapsed realtime keeps counting through sleep and ignores changes to the wall clock.
		mResumedAt = SystemClock.elapsedRealtimeNanos();
		mResumed = true;
	}

	@Override
	protected void onPause() {
		// The engine stops first, so the board is saved as it stands.
		super.onPause();
		// mSessionNanos adds up every resumed stretch of this process. The whole session total is
		// passed on, not only the latest stretch.
		mSessionNanos += SystemClock.elapsedRealtimeNanos() - mResumedAt;
		mResumed = false;

		Preference.saveTotalRunningTime(mSessionNanos);
		Preference.saveJewelsEliminatedNum();
		// A level on screen is kept so that Play can continue it; a lost level clears the flag.
		final GameLevelScene gameLevelScene = GameLevelScene.instance;
		// The instance is null until a level has been built, and a level that is not attached is
		// not saved.
		if (gameLevelScene != null && gameLevelScene.isAttached()) {
			gameLevelScene.saveGameStatus();
		}
		// Runs whether or not a level was saved just above.
		Preference.saveGameStatus();
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// The splash scene gets the key first. Only when it returns false does the default
		// handling run. The scene is null until onLoadResources.
		return (mSplashLogoScene != null && mSplashLogoScene.onKeyDown(pKeyCode, pEvent))
				|| super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * Total running time in seconds: the kept total plus this session.
	 */
	public int getAppTotalRunningTime() {
		// Adds the stretch still running, so the value is current while resumed.
		final long sessionNanos = mSessionNanos + (mResumed ? SystemClock.elapsedRealtimeNanos() - mResumedAt : 0);
		// Integer division drops the fraction: 2.9 billion nanoseconds count as 2 s.
		return Preference.getTotalRunningTime() + (int) (sessionNanos / 1000000000L);
	}

	public CoinBox getCoinBox() {
		return mCoinBox;
	}

	public LocalScoreHelper getLocalScoreHelper() {
		return mLocalScoreHelper;
	}

	public boolean isShowAD() {
		return mCoinBox.isShowAD();
	}

	public AdPresenter getAdPresenter() {
		return mAdPresenter;
	}

	public void initOpenFeint() {
		OpenFeint.initialize(this);
		// Set only after initialize returns.
		mOpenFeintInitialized = true;
	}

	public boolean isOpenFeintInitialized() {
		return mOpenFeintInitialized;
	}

	public void loadSoundAndMusicStatus() {
		// ResLib.instance must exist by the time this is called.
		ResLib.instance.loadSoundStatus(this);
	}
}
