/*
 * Shows the icons of listed games that are not installed or have an update, one at a time,
 * cross-fading to the next after the current game's duration. A frame sprite fixes the showcase's
 * size and is drawn beneath the icons. The showcase stays hidden and skips updates until show
 * finds at least one such game in AppCase's list. A touch while visible opens the install or
 * update prompt for the current game on the UI thread.
 */
package com.valberia.appext.update;

import android.content.Context;

import com.valberia.appext.activity.BaseGameApp;
import com.valberia.appext.ui.EntityContainer;
import com.valberia.appext.ui.ScaledSprite;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class  ShowCaseSprite extends EntityContainer {

	/**
	 * One slideshow slot: the game, its icon texture and the scene made from it in show.
	 */
	private static class  ListItem {
		public AppDef game   = null;
		public TextureRegion texture  = null;
		public Sprite scene = null; 
	}

	/**
	 * Picks the update wording when any version of the package is installed and the download
	 * wording otherwise; showPrompt must run on the UI thread.
	 */
	public static void showInstallPrompt(AppDef info,Context ctx){
		    if (GameUpdate.installedVersion(info.packageName) != -1) {
				                GameUpdate.showPrompt(info, info.title,"Would you like to update this game?",ctx);
			}else{
				GameUpdate.showPrompt(info, info.title,"Would you like to download this fun game for FREE?",
						ctx);

			 
			}
	
		}	

	/**
	 * Items in the order of AppCase's list; index is the shown item, and stays -1 until show finds
	 * one.
	 */
	private   List items=new ArrayList();
	private int  index=-1;
	/**
	 * Seconds the current item has been shown.
	 */
	private 	float elapsed=0;
	private     Sprite    slideScene; 

  
    
	/**
	 * The size comes from the frame scaled by the global factor, and the icons are centred within
	 * it in show.
	 */
	public ShowCaseSprite(TextureRegion  texture) {
		super(0, 0);	
		slideScene=new	ScaledSprite(0,0,texture);
		 
		addEntity(this.slideScene);
		mWidth=slideScene.getWidthScaled();
		mHeight=slideScene.getHeightScaled();
		updatePhase(false);
	}
	
   /**
    * Starts the scene at alpha 0 and fades it in over half a second; clearShapeModifiers runs
    * first so any earlier action is cleared.
    */
   private void fadeInItem( ListItem item) {
		    item.scene.clearShapeModifiers();
			item.scene.setAlpha(0);
			item.scene.addShapeModifier( new FadeInModifier(0.5f));
			addEntity(item.scene);
			
		}
   
  
   /**
    * Fading out restarts at full alpha so the item fades even if its fade-in had not finished.
    */
   private void fadeOutItem( final ListItem item) {
	    item.scene.clearShapeModifiers();
		item.scene.setAlpha(1);
		// The callback runs once the half-second fade-out ends and removes the faded item's scene.
		item.scene.addShapeModifier(new FadeOutModifier(0.5f, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				removeEntity(item.scene);
			}
		}));
	}
   

     
	@Override
	public boolean onAreaTouched(TouchEvent src, float x, float y) {
		if (!isReady() || items.isEmpty())
			return false;
		
		// Acts only on ACTION_DOWN; other actions are still reported as handled.
		if (src.getAction() == TouchEvent.ACTION_DOWN) {
			final ListItem item = (ListItem) items.get(index);
			Runnable r = new Runnable() {
				@Override
				public void run() {
					showInstallPrompt(item.game, BaseGameApp.instance);
				}
			};
		 
			// The dialog must be shown on the UI thread, so it is posted there; onPressed runs
			// right away on the touching thread.
			BaseGameApp.instance.runOnUiThread(r);
			onPressed();
		}
		return true;
	}


	public final boolean isReady() {
		return  isVisible()&&!isIgnoreUpdate();
		 
	}

	@Override
	protected void onUpdateContents(float delta) {
		if (!isReady() || index==-1 || items.isEmpty())
			return;
		
		elapsed+=delta;		
		
		ListItem item = (ListItem) items.get(index);
		// With two items lasting 3 seconds each, the switch happens on the first update after
		// elapsed passes 3; a single item never switches.
		if (elapsed <= item.game.duration || items.size()<=1)
			return;
		index=(index+1)%items.size();
		fadeInItem((ListItem) items.get(index));
		fadeOutItem(item);
		// Overshoot past the duration is dropped, so the next item gets its full time.
		elapsed=0;
	}

	@Override
	protected void onDrawContents(GL10 gl, Camera camera) {
		
	}
	
	private void updatePhase(boolean visible){
		if (visible){
			setVisible(true);
			setIgnoreUpdate(false);
			
		}else{
			setVisible(false);
			setIgnoreUpdate(true);	
		}	
		
	}
	public void onPressed() {

	}
	public final  void show() {
		List posters = AppCase.instance.getGameItems();
		for (int i=0; i<posters.size(); i++) {
			GameItem pe = (GameItem) posters.get(i);
			
			AppDef inf = pe.appDef;
			// Skips this game itself, games with no showcase duration and games already at the
			// newest version.
			if (inf.appID == GameUpdate.instance.getAppID()) // Own app
				continue;
			if (inf.duration <= 0)
				continue;
			if (pe.gameStatus != GameItem.STATUS_NOT_INSTALLED &&
				pe.gameStatus != GameItem.STATUS_UPDATE_AVAILABLE)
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
			item.scene =new	ScaledSprite(0,0,item.texture);
			// The icon is centred by subtracting its scaled size from the container's scaled size
			// and halving the difference.
			item.scene.setPosition((getWidthScaled()-item.scene.getWidthScaled())/2, (getHeightScaled()-item.scene.getHeightScaled())/2);
		}
		
		index=0;
		fadeInItem((ListItem) items.get(index));
		elapsed=0;
		updatePhase(true);
	}
}
