/* Stand-in for the AndEngine GLES1 engine: the base activity, which builds the engine and its scene and runs it on the main Looper. */
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * onCreate calls onLoadEngine, onLoadResources, onLoadScene (the scene is set on the engine) and
 * onLoadComplete, and makes a plain View the content view; its touches go to the engine.
 * onResume starts the engine and updates it on the main Looper every 1/30 second of the Looper's
 * clock, always by exactly 1/30 second; onPause stops it. Keys are left to the activity.
 */
public abstract class BaseGameActivity extends Activity {
	private static final float FRAME_SECONDS = 1f / 30;

	protected Engine mEngine;
	protected View mRenderSurfaceView;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mFramesStartTime;
	private long mFrameCount;

	private final Runnable mFrameRunnable = new Runnable() {
		@Override
		public void run() {
			// A fixed step in this stub; AndEngine passes the time measured since the last update.
			BaseGameActivity.this.mEngine.onUpdate(FRAME_SECONDS);
			BaseGameActivity.this.scheduleNextFrame();
		}
	};

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();

		this.mRenderSurfaceView = new View(this);
		this.mRenderSurfaceView.setOnTouchListener(this.mEngine);
		this.setContentView(this.mRenderSurfaceView);

		// Loaded here in onCreate; AndEngine's activity loads resources and scene later, on
		// resume.
		this.onLoadResources();
		final Scene scene = this.onLoadScene();
		this.mEngine.setScene(scene);
		this.onLoadComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mEngine.start();
		this.mFramesStartTime = SystemClock.uptimeMillis();
		this.mFrameCount = 0;
		this.mHandler.removeCallbacks(this.mFrameRunnable);
		this.scheduleNextFrame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mHandler.removeCallbacks(this.mFrameRunnable);
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	/** Frame n is due n/30 seconds after the engine was started, so no time is lost to rounding. */
	private void scheduleNextFrame() {
		this.mFrameCount++;
		final long dueTime = this.mFramesStartTime + this.mFrameCount * 1000 / 30;
		this.mHandler.postDelayed(this.mFrameRunnable, Math.max(0, dueTime - SystemClock.uptimeMillis()));
	}
}
