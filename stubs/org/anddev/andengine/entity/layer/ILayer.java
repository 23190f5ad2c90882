/* Stand-in for the AndEngine GLES1 engine: one layer of a scene, holding entities in order. */
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.IEntity;

public interface ILayer extends IEntity {
	public void addEntity(final IEntity pEntity);

	public boolean removeEntity(final IEntity pEntity);
}
