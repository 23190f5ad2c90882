/* Stand-in for the AndEngine GLES1 engine: a pool of reusable items. */
package org.anddev.andengine.util.pool;

import java.util.ArrayList;

/**
 * obtainPoolItem() hands out a recycled item when there is one, otherwise a new one from
 * onAllocatePoolItem(); onHandleObtainItem(T) runs on every obtain.
 */
public abstract class Pool<T extends PoolItem> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	public Pool(final int pInitialSize) {
		for(int i = 0; i < pInitialSize; i++) {
			final T item = this.allocatePoolItem();
			item.mRecycled = true;
			this.mAvailableItems.add(item);
		}
	}

	protected abstract T onAllocatePoolItem();

	protected void onHandleObtainItem(final T pItem) {
	}

	protected void onHandleRecycleItem(final T pItem) {
	}

	public synchronized T obtainPoolItem() {
		final T item;
		if(this.mAvailableItems.isEmpty()) {
			item = this.allocatePoolItem();
		} else {
			item = this.mAvailableItems.remove(this.mAvailableItems.size() - 1);
		}
		item.mRecycled = false;
		this.onHandleObtainItem(item);
		return item;
	}

	public synchronized void recyclePoolItem(final T pItem) {
		// Items from another pool are accepted here; AndEngine's Pool throws for them.
		if(pItem.mRecycled) {
			throw new IllegalArgumentException("PoolItem already recycled!");
		}
		pItem.mRecycled = true;
		this.onHandleRecycleItem(pItem);
		this.mAvailableItems.add(pItem);
	}

	private T allocatePoolItem() {
		final T item = this.onAllocatePoolItem();
		item.mParent = this;
		return item;
	}
}
