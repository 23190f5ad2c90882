package com.valberia.appext.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.pool.PoolItem;

/**
 * Holds one entity reference, which may be null until set through the constructor or setEntity.
 */
public  class PoolEntity  extends PoolItem{
	protected  IEntity   scene = null;
	
	public PoolEntity() {
	}
	
	public PoolEntity(IEntity  sc){
		this.scene=sc;
	}
	
	public final IEntity getEntity() {
		return scene;
	}

	public final void setEntity(IEntity scene) {
		this.scene = scene;
	}
	 
}
