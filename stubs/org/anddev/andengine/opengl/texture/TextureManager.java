/* Stand-in for the AndEngine GLES1 engine: keeps track of the loaded textures; nothing is uploaded. */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

/**
 * Keeps only a list of textures, where AndEngine also queues each load or unload for the GL thread
 * to upload or delete; here nothing reaches a GPU.
 */
public class TextureManager {
	private final ArrayList<Texture> mTexturesLoaded = new ArrayList<Texture>();

	public synchronized boolean loadTexture(final Texture pTexture) {
		if(this.mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		this.mTexturesLoaded.add(pTexture);
		return true;
	}

	public void loadTextures(final Texture... pTextures) {
		for(int i = 0; i < pTextures.length; i++) {
			this.loadTexture(pTextures[i]);
		}
	}

	public synchronized boolean unloadTexture(final Texture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}

	public void unloadTextures(final Texture... pTextures) {
		for(int i = 0; i < pTextures.length; i++) {
			this.unloadTexture(pTextures[i]);
		}
	}

	public synchronized int getLoadedTextureCount() {
		return this.mTexturesLoaded.size();
	}
}
