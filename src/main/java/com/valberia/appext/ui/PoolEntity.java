package com.valberia.appext.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.pool.PoolItem;

/**
 * Holds one entity reference, which may be null until set through the constructor or setEntity.
 */
public  class PoolEntity  extends PoolItem{
	/**
	 * Subclasses may read and write the field directly; the accessors are final.
	 */
	protected  IEntity   entity = null;
	
	public PoolEntity() {
	}
	
	public PoolEntity(IEntity  entity){
		this.entity=entity;
	}
	
	public final IEntity getEntity() {
		return entity;
	}

	public final void setEntity(IEntity entity) {
		this.entity = entity;
	}
	 
}
