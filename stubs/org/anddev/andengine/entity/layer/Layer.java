/* Stand-in for the AndEngine GLES1 engine: a layer that updates and draws its entities in insertion order. */
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;

/**
 * Updates go over a copy of the list, so entities may be added or removed during an update; an
 * entity removed during the pass is not updated any more in it, one added is first updated on the
 * next pass.
 */
public class Layer extends Entity implements ILayer {
	private final ArrayList<IEntity> mEntities = new ArrayList<IEntity>();

	@Override
	public void addEntity(final IEntity pEntity) {
		this.mEntities.add(pEntity);
	}

	@Override
	public boolean removeEntity(final IEntity pEntity) {
		return this.mEntities.remove(pEntity);
	}

	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		final IEntity[] entities = this.mEntities.toArray(new IEntity[this.mEntities.size()]);
		for(int i = 0; i < entities.length; i++) {
			entities[i].onDraw(pGL, pCamera);
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final IEntity[] entities = this.mEntities.toArray(new IEntity[this.mEntities.size()]);
		for(int i = 0; i < entities.length; i++) {
			if(this.mEntities.contains(entities[i])) {
				entities[i].onUpdate(pSecondsElapsed);
			}
		}
	}
}
