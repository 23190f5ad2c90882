/* Stand-in for the AndEngine GLES1 engine: the engine, which updates the scene, runs the update-thread queue, dispatches touches and draws frames without a GPU. */
package org.anddev.andengine.engine;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.util.DrawnShape;
import org.anddev.andengine.opengl.util.GLRecorder;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * One update (onUpdate) first runs the runnables queued with runOnUpdateThread, in the order they
 * were queued (those queued meanwhile wait for the next update), then the update handlers, then
 * the scene and the camera's HUD. isOnUpdate() is true, on the updating thread, for the whole
 * update. Whoever owns the engine calls onUpdate at a steady rate; BaseGameActivity does so on
 * the main Looper.
 */
public class Engine implements OnTouchListener {
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();

	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

	private Scene mScene;
	private boolean mRunning;
	private volatile Thread mUpdatingThread;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	/**
	 * Only sets the flag here. The real engine runs its own update thread, but this one updates
	 * only when its owner calls onUpdate.
	 */
	public synchronized void start() {
		this.mRunning = true;
	}

	public synchronized void stop() {
		this.mRunning = false;
	}

	public synchronized boolean isRunning() {
		return this.mRunning;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized(this.mUpdateHandlers) {
			this.mUpdateHandlers.add(pUpdateHandler);
		}
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized(this.mUpdateHandlers) {
			this.mUpdateHandlers.remove(pUpdateHandler);
		}
	}

	/** Queues pRunnable to run at the start of the next update. Safe from any thread. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized(this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** @return true when called from inside an update, on the thread that runs it. */
	public boolean isOnUpdate() {
		return this.mUpdatingThread == Thread.currentThread();
	}

	/** Runs one update of pSecondsElapsed seconds. */
	public void onUpdate(final float pSecondsElapsed) {
		this.mUpdatingThread = Thread.currentThread();
		try {
			final Runnable[] runnables;
			synchronized(this.mUpdateThreadRunnables) {
				runnables = this.mUpdateThreadRunnables.toArray(new Runnable[this.mUpdateThreadRunnables.size()]);
				this.mUpdateThreadRunnables.clear();
			}
			for(int i = 0; i < runnables.length; i++) {
				runnables[i].run();
			}

			final IUpdateHandler[] updateHandlers;
			synchronized(this.mUpdateHandlers) {
				updateHandlers = this.mUpdateHandlers.toArray(new IUpdateHandler[this.mUpdateHandlers.size()]);
			}
			for(int i = 0; i < updateHandlers.length; i++) {
				updateHandlers[i].onUpdate(pSecondsElapsed);
			}

			final Scene scene = this.mScene;
			if(scene != null) {
				scene.onUpdate(pSecondsElapsed);
			}
			if(this.mCamera.hasHUD()) {
				this.mCamera.getHUD().onUpdate(pSecondsElapsed);
			}
		} finally {
			this.mUpdatingThread = null;
		}
	}

	/**
	 * Takes a touch on pView, converts its pixels to camera coordinates by the view's size (the
	 * display's size while the view has none yet) and dispatches it. Only the pointer the event
	 * is about is passed on; ignored while the engine is stopped.
	 */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if(!this.isRunning()) {
			return false;
		}
		float viewWidth = (pView != null) ? pView.getWidth() : 0;
		float viewHeight = (pView != null) ? pView.getHeight() : 0;
		if(viewWidth <= 0 || viewHeight <= 0) {
			final DisplayMetrics displayMetrics = (pView != null) ? pView.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
			viewWidth = displayMetrics.widthPixels;
			viewHeight = displayMetrics.heightPixels;
		}

		final int pointerIndex = pMotionEvent.getActionIndex();
		final int action;
		switch(pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				action = TouchEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				action = TouchEvent.ACTION_UP;
				break;
			case MotionEvent.ACTION_MOVE:
				action = TouchEvent.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_CANCEL:
				action = TouchEvent.ACTION_CANCEL;
				break;
			default:
				action = TouchEvent.ACTION_OUTSIDE;
				break;
		}
		final float x = this.mCamera.getMinX() + pMotionEvent.getX(pointerIndex) * this.mCamera.getWidth() / viewWidth;
		final float y = this.mCamera.getMinY() + pMotionEvent.getY(pointerIndex) * this.mCamera.getHeight() / viewHeight;
		this.onTouchEvent(TouchEvent.obtain(x, y, action, pMotionEvent.getPointerId(pointerIndex), pMotionEvent));
		return true;
	}

	/**
	 * Dispatches a touch given in scene coordinates: to the camera's HUD first, then to the scene.
	 * @return whether something used it.
	 */
	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		if(this.mCamera.hasHUD() && this.mCamera.getHUD().onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		final Scene scene = this.mScene;
		return scene != null && scene.onSceneTouchEvent(pSceneTouchEvent);
	}

	/**
	 * Draws the current scene (background, layers, child scenes) and then the HUD, through a GL10
	 * that draws nothing.
	 * @return each rectangle drawn, in drawing order, with its place on the screen in camera
	 * coordinates.
	 */
	public List<DrawnShape> drawFrame() {
		final ArrayList<DrawnShape> drawnShapes = new ArrayList<DrawnShape>();
		final GL10 gl = GLRecorder.newGL(drawnShapes);
		gl.glLoadIdentity();
		gl.glTranslatef(-this.mCamera.getMinX(), -this.mCamera.getMinY(), 0);
		final Scene scene = this.mScene;
		if(scene != null) {
			scene.onDraw(gl, this.mCamera);
		}
		if(this.mCamera.hasHUD()) {
			this.mCamera.getHUD().onDraw(gl, this.mCamera);
		}
		return drawnShapes;
	}
}
