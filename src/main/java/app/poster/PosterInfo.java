/*
 * Stores a poster's app id, package name, file name and url in a private preferences store and
 * restores them. On load, a fresh cached image is decoded into a bitmap and placed as a texture on
 * a new 1024x1024 page. That page is then handed to the app's loader. Bitmap and texture are never
 * written by save.
 */
package app.poster;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valberia.appext.activity.BaseGameApp;

public class PosterInfo {

	public int appId = -1;
	public String packageName = null;
	public String fileName = null;
	public Bitmap bitmap = null;
	public bu.b_2 texture = null;
	public String url = null;
	
	/**
	 * Starts at 2; load sets it to 0 before reading anything back.
	 */
	public int status = 2;
	
	public final void save() {
		Context ctx = BaseGameApp.a;
		SharedPreferences st = ctx.getSharedPreferences( "ezjoy.poster.preference",Context.MODE_PRIVATE);
		
		Editor editor = st.edit();
		editor.putInt( "appid", appId);
		editor.putString( "packageName", packageName);
		editor.putString( "fileName", fileName);
		editor.putString( "url", url);
		
		editor.commit();
	}
	
	public final void load() {
		status = 0;
		
		Context ctx = BaseGameApp.a;
		SharedPreferences st = ctx.getSharedPreferences( "ezjoy.poster.preference", Context.MODE_PRIVATE);
		
		appId = st.getInt( "appid", -1);
		packageName = st.getString( "packageName", null);
		fileName = st.getString( "fileName", null);
		url = st.getString( "url", null);
		
		// Only a fresh cached file is decoded; one that reads as null or fails to decode is
		// deleted.
		if (fileName != null && PosterCache.isFresh(fileName)) {
			byte[] bytes = PosterCache.readFile(fileName);
			if (bytes != null) {
				bitmap = BitmapFactory.decodeByteArray( bytes, 0, bytes.length);
			}
			if (bytes == null || bitmap == null) {
				PosterCache.deleteCached(fileName);
			}
		}
		
		if (bitmap != null) {
			// The page is fixed at 1024x1024 whatever the bitmap's size.
			bs.a_2 curPage = new bs.a_2( 1024, 1024);
			this.texture = bu.c_2.a( curPage, new g.a_2( bitmap));
			
			try { // adding to tl may throw exception
				curPage.a( new bt.a_2(0));
				BaseGameApp.a.a().g().a( new bs.c_2[] { curPage});
			} catch (Exception e) {
				cd.b_2.a( e);
			}
		}
	}
}
