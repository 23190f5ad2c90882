/* Stand-in for the AndEngine GLES1 engine: keeps track of buffer objects; loading them does nothing else. */
package org.anddev.andengine.opengl.buffer;

import java.util.ArrayList;

public class BufferObjectManager {
	private static final BufferObjectManager ACTIVE_INSTANCE = new BufferObjectManager();

	private final ArrayList<BufferObject> mLoadedBufferObjects = new ArrayList<BufferObject>();

	public static BufferObjectManager getActiveInstance() {
		return ACTIVE_INSTANCE;
	}

	public synchronized void unloadBufferObject(final BufferObject pBufferObject) {
		this.mLoadedBufferObjects.remove(pBufferObject);
	}

	public synchronized int getLoadedBufferObjectCount() {
		return this.mLoadedBufferObjects.size();
	}
}
