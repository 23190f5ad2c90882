package app.poster;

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
import java.util.Random;

/**
 * Process-wide cache of poster entries; refresh fills the list and uploadTextures must run
 * afterwards to give each entry its textures.
 */
public class PosterCache {

	public static final PosterCache INSTANCE = new PosterCache();
	/**
	 * The poster list stops growing once it reaches this many entries.
	 */
	private static final int MAX_CAPACITY = 64;

	private static Random random = new Random();
	
	private boolean loaded = false;
	
	List posters = new ArrayList();
	PosterInfo current = new PosterInfo();
	
	private PosterCache(){	
		
	}
	
	
	/**
	 * Cache files are keyed by the last URL path segment, so two URLs ending in the same name
	 * share one file.
	 */
	private static String fileNameOf(String url){
		int pos = url.lastIndexOf( '/');
		return url.substring( pos + 1);
	}
	
	
	/**
	 * Uses a fresh cached copy first; an unreadable or undecodable cache file is deleted and the
	 * bitmap downloaded again. Downloads are cached only when they decode, and null is returned
	 * when both paths fail.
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
	
	
	public final List getPosters(){
		return posters;
	}
	
	final public PosterInfo getCurrent(){
		return current;
	}

	
	/**
	 * Any exception ends the scan silently, keeping the entries added so far, and loaded stays
	 * false on the first call.
	 */
	final void refresh(){
		if (loaded)
		  this.posters.clear();
			
		try {
			List gameList = GameRepository.INSTANCE.getGames();
			current.texture = null; 
			
			// scan for valid posters
			List canidates = new ArrayList();
			// The featured poster is drawn at random from every platform's games that have a
			// poster URL and are not installed.
			for (int i=0; i<gameList.size(); i++) {
				GameInfo inf = (GameInfo) gameList.get( i);
				
				PosterEntry pe = new PosterEntry();
				pe.game = inf;
				pe.updateStatus();
				
				if (inf.posterUrl!=null && inf.posterUrl.length()>0 && pe.status==PosterEntry.STATUS_NOT_INSTALLED)
					canidates.add(inf);
			}
			
			GameInfo currGame = null;
			// random.nextInt needs a positive bound, hence the size check.
			if (canidates.size()>0)
				currGame = (GameInfo)canidates.get(random.nextInt(canidates.size()));
			
			
			for (int i=0; i<gameList.size(); i++) {
				GameInfo inf = (GameInfo) gameList.get( i);
				
				// Only games for the current platform with a loadable icon become entries; a
				// missing banner is allowed.
				if (inf.platform != PosterManager.INSTANCE.currentPlatform())
					continue;
					
				if (inf.iconUrl == null || inf.iconUrl.length() <= 0)
					continue;
				
				PosterEntry pe = new PosterEntry();
				pe.game = inf;
				pe.updateStatus();
				
				pe.icon = loadBitmap( inf.iconUrl);
				if (pe.icon != null) {
					if (inf.bannerUrl!=null &&inf.bannerUrl.length()>0) {
						pe.banner = loadBitmap( inf.bannerUrl);
					}
				} else {
					continue;
				}
				
				if (current.texture == null && inf==currGame) {
					String filename = fileNameOf(inf.posterUrl);
					// This compares references, not text, so a name freshly built by fileNameOf
					// differs from the stored one whenever they are separate objects, even with
					// equal characters.
					if (current.fileName != filename) {
						current.fileName = filename;
						current.bitmap = loadBitmap( inf.posterUrl);
						current.status = inf.status;
						current.appId = inf.appId;
						current.packageName = inf.packageName;
						// useUpdateLink decides whether the poster opens the update link or the
						// install link.
						current.url = PosterManager.useUpdateLink() ? inf.updateUrl : inf.installUrl;
						
						
						if (current.texture != null) {
							current.texture = null;
						}
						
						// Status values here are compared with the game's status, the same numbers
						// as the PosterEntry STATUS constants.
						if (current.status == 0
								|| current.status == 2) {
							BaseGameApp.a.runOnUiThread( new RefreshRunnable(this));
						}
					} else {
						if (current.status == 1
								|| current.status == 2) {
						} else {
							current.texture = null;							
						}
					}
				} else {
					current.texture = null;
				}
				
				this.posters.add(pe);
				
				if (posters.size() >= MAX_CAPACITY)
					break;
			}
			
			loaded = true;
		} catch ( Exception e) {
			
		}
	}
	
	
	/**
	 * Packs every icon into one 512x512 page and every banner into one 1024x1024 page. Returns
	 * false if loading either page throws; the featured poster page is uploaded only after both
	 * succeed.
	 */
	final boolean uploadTextures(){
		bs.g_2 tl = BaseGameApp.a.a().g();
		
		bs.a_2 iconPage = new bs.a_2( 512, 512, bs.h_2.b);
		bs.a_2 bannerPage = new bs.a_2( 1024, 1024, bs.h_2.b);
		
		for (int i=0; i<posters.size(); i++) {
			PosterEntry pe = (PosterEntry) posters.get( i);
			
			pe.iconTexture = bu.c_2.a( iconPage, new g.a_2( pe.icon));
			if (pe.banner != null)
				pe.bannerTexture = bu.c_2.a( bannerPage, new g.a_2( pe.banner));
		}
		
		try { // adding to tl may throw exception
			iconPage.a( new bt.a_2(0));
			bannerPage.a( new bt.a_2(0));
			tl.a( iconPage, bannerPage);
		} catch (Exception e) {
			cd.b_2.a( e);
			return false;
		}
		
		// Upload current bitmap
		if ((current.status == 1
				|| current.status == 2)
				&& current.bitmap != null) {
			bs.a_2 curPage = new bs.a_2( 1024, 1024);
			
			current.texture = bu.c_2.a( curPage, new g.a_2(current.bitmap));
			
			try { // adding to tl may throw exception
				curPage.a( new bt.a_2(0));
				tl.a( new bs.c_2[] { curPage});
			} catch (Exception e) {
				cd.b_2.a( e);
				return false;
			}
		}
		
		return true;
	}
	
	
	static boolean isFresh(String filename) {
		Activity a = BaseGameApp.a;
				
		File file = new File( a.getCacheDir(), filename);
		if (file.exists()) {
			long t = file.lastModified();
			// 20 days in milliseconds is 1,728,000,000, which still fits in an int. Older files
			// are deleted and count as missing.
			if (System.currentTimeMillis() - t > 20 * 24 * 60 * 60 * 1000) { // older than 20 days
				file.delete();
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	
	static void deleteCached( String filename) {
		Activity a = BaseGameApp.a;
		
		File file = new File( a.getCacheDir(), filename);
		file.delete();
	}
	
	/**
	 * Returns null when the file is absent or reading fails, never a partial array.
	 */
	static byte[] readFile(String fileName) {
		Activity a = BaseGameApp.a;
		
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
	 * A failed write deletes the file so that a truncated image is not read back as fresh.
	 */
	private static void writeFile( String fileName, byte[] image) {
		Activity a = BaseGameApp.a;
		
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
	 * Returns null on any IO failure; the connection uses default timeouts.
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
	public final void runInBackground(Runnable task) {
		new BackgroundThread(this, task).start();
	}
}
