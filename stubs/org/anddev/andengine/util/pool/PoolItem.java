/* Stand-in for the AndEngine GLES1 engine: an item that a Pool hands out and takes back. */
package org.anddev.andengine.util.pool;

public abstract class PoolItem {
	Pool<? extends PoolItem> mParent;
	boolean mRecycled;

	/** Gives this item back to the pool that allocated it. */
	@SuppressWarnings("unchecked")
	public void recycle() {
		if(this.mParent != null) {
			((Pool<PoolItem>)this.mParent).recyclePoolItem(this);
		}
	}
}
