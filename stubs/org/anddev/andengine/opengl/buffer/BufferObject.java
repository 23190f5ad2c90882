/* Stand-in for the AndEngine GLES1 engine: a vertex buffer object; nothing is sent to a GPU. */
package org.anddev.andengine.opengl.buffer;

public abstract class BufferObject {
	/**
	 * The draw type is ignored in this stub; AndEngine keeps it for uploading the buffer.
	 */
	public BufferObject(final int pDrawType) {
	}
}
