package app.poster;

import android.content.Context;

import com.valberia.appext.activity.BaseGameApp;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cycles the icons of uninstalled or updatable games, fading each in after its game's duration and
 * showing an install prompt on touch.
 */
public class  PosterSlideshow extends app.scene.Node {

	public static void showInstallPrompt(GameInfo info,Context ctx){
		    if (PosterManager.installedVersion(info.packageName) != -1) {
				                PosterManager.INSTANCE.showPrompt(info, info.title,"Would you like to update this game?",ctx);
			}else{
				PosterManager.INSTANCE.showPrompt(info, info.title,"Would you like to download this fun game for FREE?",
						ctx);

			 
			}
	
		}	

	private   List items=new ArrayList();
	private int  index=-1;
	private 	float elapsed=0;
	private     bk.d_2    slideScene; 

  
    
	public PosterSlideshow(bu.b_2  texture) {
		super(0, 0);	
		slideScene=new	app.scene.MenuScene(0,0,texture);
		 
		a(this.slideScene);
		// Takes the dimensions of the backing scene so items can be centred in it.
		a=slideScene.D();
		b=slideScene.P();
		updatePhase(false);
	}
	
   /**
    * Starts the scene at alpha 0 and fades it in over half a second; Q() runs first so any earlier
    * action is cleared.
    */
   private void fadeInItem( ListItem item) {
		    item.scene.Q();
			item.scene.c(0);
			item.scene.a( new bj.f_2(0.5f));
			a(item.scene);
			
		}
   
  
   private void fadeOutItem( ListItem item) {
	    item.scene.Q();
		item.scene.c(1);
		// The callback runs once the half-second fade-out ends.
		item.scene.a(new bj.g_2(0.5f, new BannerDoneCallback(this,item)));
	}
   

     
	@Override
	public boolean a(bm.a_2 src, float x, float y) {
		if (!isReady() || items.isEmpty())
			return false;
		
		// Acts only when src.e() is 0; other values are still reported as handled.
		if (src.e() == 0) {
			final ListItem item = (ListItem) items.get(index);
			Runnable r = new ItemClickRunnable(this,item);
		 
			BaseGameApp.a.runOnUiThread(r);
			onItemChanged();
		}
		return true;
	}


	public final boolean isReady() {
		return  a_()&&!b_();
		 
	}

	@Override
	protected void b(float delta) {
		if (!isReady() || index==-1 || items.isEmpty())
			return;
		
		elapsed+=delta;		
		
		ListItem item = (ListItem) items.get(index);
		// A single item never rotates; otherwise the current item stays until its duration has
		// passed.
		if (elapsed <= item.game.duration || items.size()<=1)
			return;
		// Wraps to the first item after the last one.
		index=(index+1)%items.size();
		fadeInItem((ListItem) items.get(index));
		fadeOutItem(item);
		elapsed=0;
	}

	@Override
	protected void c(GL10 gl, ap.a_2 context) {
		
	}
	
	private void updatePhase(boolean visible){
		if (visible){
			a(true);
			b(false);
			
		}else{
			a(false);
			b(true);	
		}	
		
	}
	public void onItemChanged() {

	}
	/**
	 * Skips this app's own game, games with no positive duration and installed up-to-date games.
	 * With no items left, the slideshow stays hidden and index stays -1.
	 */
	public final  void loadItems() {
		List posters = PosterCache.INSTANCE.getPosters();
		for (int i=0; i<posters.size(); i++) {
			PosterEntry pe = (PosterEntry) posters.get(i);
			
			GameInfo inf = pe.game;
			if (inf.appId == PosterManager.INSTANCE.ownAppId()) // Own app
				continue;
			if (inf.duration <= 0)
				continue;
			if (pe.status != PosterEntry.STATUS_NOT_INSTALLED &&
				pe.status != PosterEntry.STATUS_UPDATE_AVAILABLE)
				continue;
			
			ListItem item = new ListItem();
			
			item.game = inf;
			item.texture = pe.iconTexture;
			
			items.add(item);
		}
		if (items.isEmpty()) {
			return;
		}
			
		// Item scene
		for (int i=0; i<items.size(); i++) {
			ListItem item = (ListItem) items.get(i);
			item.scene =new	app.scene.MenuScene(0,0,item.texture);
			// Centres the item inside the slideshow.
			item.scene.c((D()-item.scene.D())/2, (P()-item.scene.P())/2);
		}
		
		index=0;
		fadeInItem((ListItem) items.get(index));
		elapsed=0;
		updatePhase(true);
	}
}
