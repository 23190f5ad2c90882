/* Stand-in for the AndEngine GLES1 engine: a scene of layers, with touch areas and an optional child scene. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Layer 0 is the bottom layer, layer n-1 the top one. Layers update and draw from bottom to top.
 * A child scene updates and draws after this scene's layers and is touched before them; the
 * modal flags of setChildScene keep this scene's layers from drawing, updating or being touched
 * while the child is set.
 */
public class Scene extends Entity {
	private final Layer[] mLayers;

	private IBackground mBackground = new ColorBackground(0, 0, 0);
	private boolean mBackgroundEnabled = true;

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;

	private Scene mChildScene;
	private boolean mChildSceneModalDraw;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene(final int pLayerCount) {
		this.mLayers = new Layer[pLayerCount];
		for(int i = 0; i < pLayerCount; i++) {
			this.mLayers[i] = new Layer();
		}
	}

	public ILayer getBottomLayer() {
		return this.mLayers[0];
	}

	public ILayer getTopLayer() {
		return this.mLayers[this.mLayers.length - 1];
	}

	public void setBackground(final IBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		boolean removed = false;
		while(this.mTouchAreas.remove(pTouchArea)) {
			removed = true;
		}
		return removed;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		this.mChildScene = pChildScene;
		this.mChildSceneModalDraw = pModalDraw;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	/** Clears the child scene. Layers, entities and touch areas stay as they are. */
	@Override
	public void reset() {
		super.reset();
		this.clearChildScene();
	}

	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		final Scene childScene = this.mChildScene;
		if(childScene == null || !this.mChildSceneModalDraw) {
			if(this.mBackgroundEnabled) {
				this.mBackground.onDraw(pGL, pCamera);
			}
			for(int i = 0; i < this.mLayers.length; i++) {
				this.mLayers[i].onDraw(pGL, pCamera);
			}
		}
		if(childScene != null) {
			childScene.onDraw(pGL, pCamera);
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if(childScene == null || !this.mChildSceneModalUpdate) {
			if(this.mBackgroundEnabled) {
				this.mBackground.onUpdate(pSecondsElapsed);
			}
			for(int i = 0; i < this.mLayers.length; i++) {
				this.mLayers[i].onUpdate(pSecondsElapsed);
			}
		}
		if(childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Dispatches a touch in scene coordinates: to the child scene first, then to the registered
	 * touch areas that contain the point, in the order they were registered, then to the scene
	 * touch listener. The first that returns true ends the dispatch.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if(childScene != null) {
			if(childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			} else if(this.mChildSceneModalTouch) {
				return false;
			}
		}

		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		final ITouchArea[] touchAreas = this.mTouchAreas.toArray(new ITouchArea[this.mTouchAreas.size()]);
		for(int i = 0; i < touchAreas.length; i++) {
			final ITouchArea touchArea = touchAreas[i];
			if(touchArea.contains(sceneX, sceneY)) {
				final float localX;
				final float localY;
				if(touchArea instanceof Shape) {
					final float[] local = ((Shape)touchArea).convertSceneToLocalCoordinates(sceneX, sceneY);
					localX = local[0];
					localY = local[1];
				} else {
					localX = sceneX;
					localY = sceneY;
				}
				if(touchArea.onAreaTouched(pSceneTouchEvent, localX, localY)) {
					return true;
				}
			}
		}

		if(this.mOnSceneTouchListener != null) {
			return this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}

	public interface ITouchArea {
		/** @return whether the point, in scene coordinates, lies on the area. */
		public boolean contains(final float pX, final float pY);

		/** @return true when the touch is used up. */
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}
}
