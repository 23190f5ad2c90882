package com.valberia.appext.ui;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

/**
 * A shape that holds other entities in its own coordinates and scales about its top-left corner.
 * It draws nothing itself: a frame draws its contents, then its entities in the order they were
 * added. An update runs its own modifiers, then its contents, then its entities; an entity may
 * remove itself or others during the update. Entities are not told when they are added or removed.
 */
public abstract class EntityContainer extends RectangularShape {

	private final ArrayList<IEntity> mManagedEntities = new ArrayList<IEntity>();

	public EntityContainer(float pX, float pY) {
		this(pX, pY, 0, 0);
	}

	public EntityContainer(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight, new RectangleVertexBuffer(GL11.GL_STATIC_DRAW));
		// Scaling about the top-left corner keeps the container's position fixed as it scales.
		setScaleCenter(0, 0);
	}

	public void addEntity(IEntity pEntity) {
		// Duplicates are not checked; an entity added twice updates and draws twice, and
		// removeEntity takes out one copy.
		mManagedEntities.add(pEntity);
	}

	public boolean removeEntity(IEntity pEntity) {
		return mManagedEntities.remove(pEntity);
	}

	public void clearManagedEntities() {
		mManagedEntities.clear();
	}

	/**
	 * Draws what the subclass itself shows, in the container's coordinates, under its entities.
	 */
	protected abstract void onDrawContents(GL10 pGL, Camera pCamera);

	/**
	 * Updates the subclass itself, after the container's modifiers and before its entities.
	 */
	protected abstract void onUpdateContents(float pSecondsElapsed);

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		onUpdateContents(pSecondsElapsed);

		// Iterates over a copy, so entities may add or remove entities during the pass. An entity
		// added in the pass first updates on the next frame.
		final IEntity[] entities = mManagedEntities.toArray(new IEntity[mManagedEntities.size()]);
		for (int i = 0; i < entities.length; i++) {
			// An entity removed earlier in this pass is skipped.
			if (mManagedEntities.contains(entities[i])) {
				entities[i].onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		pGL.glPushMatrix();
		// Contents and entities are drawn inside the container's transformation, so their
		// positions are relative to it.
		onApplyTransformations(pGL);

		onDrawContents(pGL, pCamera);
		for (int i = 0; i < mManagedEntities.size(); i++) {
			mManagedEntities.get(i).onDraw(pGL, pCamera);
		}

		pGL.glPopMatrix();
	}
}
