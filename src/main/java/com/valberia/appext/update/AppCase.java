/*
 * Builds the list of listed games for this platform and their icon and banner textures, caching
 * downloaded images on disk. runInBackground starts a thread that calls refresh and then
 * uploadTextures, and queues the caller's task only if the upload succeeds. refresh reads the app
 * list and gets each image through loadBitmap, which uses a cached file in the activity's cache
 * directory when one is fresh and readable, and downloads otherwise. The posters list and the
 * loaded flag are written on that thread and read by other threads through getGameItems and
 * isLoaded. Every file helper reaches the cache directory through BaseGameApp.instance, so the
 * activity must exist first.
 */
package com.valberia.appext.update;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valberia.appext.activity.BaseGameApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.Debug;

/**
 * Process-wide cache of game items; refresh fills the list and uploadTextures must run
 * afterwards to give each entry its textures.
 */
public class AppCase {

	/**
	 * The only instance; the private constructor keeps others from being made.
	 */
	public static final AppCase instance = new AppCase();
	/**
	 * refresh stops adding items once the list holds this many.
	 */
	private static final int MAX_CAPACITY = 64;

	/**
	 * Set only when refresh finishes its loop without an exception; no code here sets it back to
	 * false.
	 */
	private boolean loaded = false;
	
	/**
	 * Holds GameItem objects; getGameItems returns this same list, so callers see refresh clearing
	 * and refilling it.
	 */
	List posters = new ArrayList();
	
	private AppCase(){	
		
	}
	
	
	private static String fileNameOf(String url){
		int pos = url.lastIndexOf( '/');
		return url.substring( pos + 1);
	}
	
	
	/**
	 * A cached file that cannot be read or decoded is deleted and the image is downloaded again; a
	 * download is written to the cache only if it decodes, and null is returned when both sources
	 * fail.
	 */
	private static Bitmap loadBitmap(String url) {
		Bitmap bmp = null;
		
		String fname = fileNameOf(url);
		if (isFresh(fname)) {
			byte[] bytes = readFile(fname);
			
			if (bytes != null) {
				bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			
			if (bytes == null || bmp == null) {
				deleteCached(fname);
			}
		}
		
		if (bmp == null) {
			byte[] content = downloadBytes(url);
			
			if (content != null) {
				bmp = BitmapFactory.decodeByteArray(content, 0, content.length);
			}
			
			if (bmp != null) {
				writeFile(fname,content);
			}
		}
		
		return bmp;
	}
	
	
	public final boolean isLoaded(){
		return loaded;
	}
	
	
	public final List<GameItem> getGameItems(){
		return posters;
	}

	
	/**
	 * The list is cleared first, so any exception in the try block, such as getAppDefs failing,
	 * leaves only the items added so far and loaded unchanged.
	 */
	final void refresh(){
		this.posters.clear();
			
		try {
			List gameList = AppList.getAppDefs();
			
			for (int i=0; i<gameList.size(); i++) {
				AppDef inf = (AppDef) gameList.get( i);
				
				if (inf.platform != GameUpdate.instance.getPlatform())
					continue;
					
				if (inf.iconUrl == null || inf.iconUrl.length() <= 0)
					continue;
				
				GameItem pe = new GameItem();
				pe.appDef = inf;
				// appDef must be set before this call, because updateStatus reads its package
				// name.
				pe.updateStatus();
				
				pe.icon = loadBitmap( inf.iconUrl);
				// Items without an icon are left out, and a banner is fetched only for items whose
				// icon loaded, so every kept item has a non-null icon.
				if (pe.icon != null) {
					if (inf.bannerUrl!=null &&inf.bannerUrl.length()>0) {
						pe.banner = loadBitmap( inf.bannerUrl);
					}
				} else {
					continue;
				}
				
				this.posters.add(pe);
				
				// The check follows the add, so the list stops at exactly 64 items.
				if (posters.size() >= MAX_CAPACITY)
					break;
			}
			
			loaded = true;
		} catch ( Exception e) {
			
		}
	}
	
	
	/**
	 * Packs every icon into one 512x512 page and every banner into one 1024x1024 page. Returns
	 * false if loading either page throws.
	 */
	final boolean uploadTextures(){
		// Every item gets a region in the shared icon page, and a banner region only when it has a
		// banner, so bannerTexture stays null otherwise; the regions are placed when the pages are
		// built.
		TextureManager textureManager = BaseGameApp.instance.getEngine().getTextureManager();
		
		BuildableTexture iconPage = new BuildableTexture( 512, 512, TextureOptions.BILINEAR);
		BuildableTexture bannerPage = new BuildableTexture( 1024, 1024, TextureOptions.BILINEAR);
		
		for (int i=0; i<posters.size(); i++) {
			GameItem pe = (GameItem) posters.get( i);
			
			pe.iconTexture = TextureRegionFactory.createFromSource( iconPage, new BitmapTextureSource( pe.icon));
			if (pe.banner != null)
				pe.bannerTexture = TextureRegionFactory.createFromSource( bannerPage, new BitmapTextureSource( pe.banner));
		}
		
		try { // adding to textureManager may throw exception
			iconPage.build( new BlackPawnTextureBuilder(0));
			bannerPage.build( new BlackPawnTextureBuilder(0));
			textureManager.loadTextures( iconPage, bannerPage);
		} catch (Exception e) {
			Debug.e( e);
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * A file older than 20 days is deleted and reported as not fresh, so loadBitmap downloads it
	 * again; an absent file is also not fresh.
	 */
	static boolean isFresh(String filename) {
		Activity a = BaseGameApp.instance;
				
		File file = new File( a.getCacheDir(), filename);
		if (file.exists()) {
			long t = file.lastModified();
			if (System.currentTimeMillis() - t > 20 * 24 * 60 * 60 * 1000) { // older than 20 days
				file.delete();
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	
	static void deleteCached( String filename) {
		Activity a = BaseGameApp.instance;
		
		File file = new File( a.getCacheDir(), filename);
		file.delete();
	}
	
	/**
	 * Returns the whole file, or null when opening or reading throws an IOException.
	 */
	static byte[] readFile(String fileName) {
		Activity a = BaseGameApp.instance;
		
		byte[] result = null;
		
		// Read the cached filename
		File file = new File( a.getCacheDir(), fileName);
		
	    // ...and grab it as a byte array
		ByteArrayOutputStream bin = new ByteArrayOutputStream( 10240);
	    byte[] temp = new byte[1024];
	    int read;
		InputStream in = null;
	    try {
	    	in = new BufferedInputStream( new FileInputStream( file));
	    	while ((read = in.read( temp)) != -1) {
	    		// Only the bytes actually read are copied from the reused buffer.
	    		if (read > 0)
	    			bin.write(temp, 0 , read);
	    	}

	    	result = bin.toByteArray();	    	
	    } catch (IOException e) {
	    } finally {
	    	if (in != null) {
	    		try {
					in.close();
				} catch (IOException e) {
				}
	    	}
	    }
		return result;
	}
	
	/**
	 * On a write failure the stream is closed and the partial file deleted, so it cannot be read
	 * back later as a cached image.
	 */
	private static void writeFile( String fileName, byte[] image) {
		Activity a = BaseGameApp.instance;
		
		File file = new File( a.getCacheDir(), fileName);
		
		FileOutputStream fos = null;
	    try {
	    	fos = new FileOutputStream( file);
	    	fos.write( image, 0, image.length);
	    	fos.flush();
	    	fos.close();
	    	fos = null;
	    } catch( IOException e) {
	    	if (fos != null) {
	    		try {
					fos.close();
				} catch (IOException e1) {
				}
	    	}
	    	file.delete();
	    }
	    
	}
	

	/**
	 * Returns null on any IOException, including a malformed address; other exceptions reach
	 * refresh, which ends the loop there.
	 */
	private static byte[] downloadBytes( String urlStr) {
		URL url;
		byte[] result = null;
        int BUFF_SIZE = 1024;
        byte[] buff = new byte[BUFF_SIZE];
        
		BufferedInputStream in = null;
		try {
			url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			in = new BufferedInputStream( conn.getInputStream());

			ByteArrayOutputStream bin = new ByteArrayOutputStream( 1024 * 4);
			
			int read;
			while ((read = in.read( buff)) != -1) {
				if (read > 0)
					bin.write(buff, 0 , read);
			}
			
			result = bin.toByteArray();
		} catch (IOException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		return result;
	}
	/**
	 * Refreshes the list and builds its textures on a new thread, then queues task on the update
	 * thread of the start that asked; a failed texture upload skips task.
	 */
	public final void runInBackground(final Runnable task) {
		final BaseGameApp app = BaseGameApp.instance;
		new Thread() {
			@Override
			public void run() {
				refresh();
				// uploadTextures runs even when refresh stopped early, on whatever items the list
				// holds, which may be none.
				if (uploadTextures())
					app.runOnUpdateThread(task);
			}
		}.start();
	}
}
