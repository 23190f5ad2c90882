/*
 * Tests the splash, the main menu, the coins dialog, the more-games list and the showcase. The app
 * list is read on a thread of its own, so waitForShowcase alternates real sleeps with engine idles
 * until the showcase is visible. restart() and the @After method both wait for it before the
 * activity is torn down. Packages installed through the package manager's shadow change what the
 * list shows at the next start. Static records, such as analytics events and opened dashboard
 * pages, carry over between tests, so they are counted before and after each action instead of
 * being compared whole.
 */
package com.valberia.jewelsminer;

import static com.valberia.jewelsminer.utils.ResConst.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.SoundPool;

import com.mobclick.android.MobclickAgent;
import com.openfeint.api.ui.Dashboard;
import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.update.AppCase;
import com.valberia.appext.update.GameItem;
import com.valberia.appext.update.ShowCaseSprite;
import com.valberia.jewelsminer.gamescene.MainMenuScene;
import com.valberia.jewelsminer.utils.ResLib;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.util.DrawnShape;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the main menu, the coins dialog, more games and the showcase. */
public class MenuTest extends GameTestBase {
	/**
	 * The store link that the rate and share actions must carry.
	 */
	private static final String LINK = "market://details?id=com.valberia.jewelsminer";

	@After
	public void waitForAppListRead() throws InterruptedException {
		// The app list is read on a thread of its own; it must not land in the next test's app.
		if (!mApp.isDestroyed()) {
			waitForShowcase();
		}
	}

	@Test
	public void startShowsSplashThenMenuWithBanner() throws InterruptedException {
		// Right after the start only the logo is drawn. After 1 s every menu element and the
		// bottom banner are shown.
		restart();
		assertEquals("only the logo", 1, screen().size());
		assertFalse(isShown(TEX_BT_PLAY));
		idle(1);
		for (final int texID : new int[] { TEX_MENU_TITLE, TEX_BT_PLAY, TEX_BT_COINS, TEX_BT_OPEN_FEINT, TEX_BT_MORE,
				TEX_BT_RATE, TEX_BT_SHARE_ICON, TEX_BT_SOUND_ICON, TEX_AD_MORE_GAMES }) {
			assertTrue("texture " + texID, isShown(texID));
		}
		// Tile 0 of the sound icon means sound on. Tapping it switches to tile 1 and turns sound
		// off.
		assertEquals(0, tile(TEX_BT_SOUND_ICON));
		assertEquals(1, mApp.getAdPresenter().getShowBottomCount());
	}

	@Test
	public void coinsDialogShowsTotalGivesShareAndRateOnceAndCloses() {
		final CoinBox coinBox = mApp.getCoinBox();
		// With 30 coins, the dialog shows "x30" in the dark font.
		coinBox.addCoin(30);
		tapOn(TEX_BT_COINS);
		idle(1);
		assertTrue(isShown(TEX_MY_COIN_DLG_BG));
		assertEquals("x30", fontText(TEX_FONT_DARK));

		// Share starts a chooser wrapping an intent whose text is the link. Rate opens the link
		// directly.
		tapOn(TEX_BT_SHARE_FOR_COIN);
		final Intent share = shadowOf(mApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(LINK, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
		tapOn(TEX_BT_RATE_FOR_COIN);
		assertEquals(LINK, shadowOf(mApp).getNextStartedActivity().getDataString());
		// The second share and rate start nothing.
		tapOn(TEX_BT_SHARE_FOR_COIN);
		tapOn(TEX_BT_RATE_FOR_COIN);
		assertNull(shadowOf(mApp).getNextStartedActivity());
		// Each reward is 50 coins, so 30 + 50 + 50 = 130 is shown after 1 s. Both buttons switch
		// to tile 1.
		idle(1);
		assertEquals("x130", fontText(TEX_FONT_DARK));
		assertEquals(130, coinBox.getCoinCount());
		assertTrue(coinBox.isShared() && coinBox.isRated());
		assertEquals(1, tile(TEX_BT_SHARE_FOR_COIN));
		assertEquals(1, tile(TEX_BT_RATE_FOR_COIN));

		// Close and Back both close the dialog. Back does not finish the activity while the dialog
		// is open.
		tapOn(TEX_BT_CLOSE);
		assertFalse(isShown(TEX_MY_COIN_DLG_BG));
		tapOn(TEX_BT_COINS);
		assertTrue(isShown(TEX_MY_COIN_DLG_BG));
		back();
		assertFalse(isShown(TEX_MY_COIN_DLG_BG));
		assertFalse(mApp.isFinishing());
	}

	@Test
	public void adFreeNeedsTwoThousandCoinsChargesOnceAndIsKept() throws InterruptedException {
		final CoinBox coinBox = mApp.getCoinBox();
		// Counts earlier ad_remove events so that only this purchase is checked.
		final int removals = count(MobclickAgent.getEvents(), "ad_remove");
		// 1999 coins is one short of the price of 2000: the failure text shows, nothing is charged
		// and ads stay on.
		coinBox.addCoin(1999);
		tapOn(TEX_BT_COINS);
		tapOn(TEX_BT_AD_FREE);
		idle(0.6f);
		assertTrue(visible(TEX_TEXT_BUY_ITEM_FAILED));
		assertFalse(visible(TEX_TEXT_AD_REMOVED));
		assertEquals(1999, coinBox.getCoinCount());
		assertTrue(coinBox.isShowAD());

		// Exactly 2000 buys ad removal: the balance drops to 0, the button turns to tile 1 and one
		// event is logged.
		coinBox.addCoin(1);
		tapOn(TEX_BT_AD_FREE);
		idle(0.6f);
		assertTrue(visible(TEX_TEXT_AD_REMOVED));
		assertFalse(visible(TEX_TEXT_BUY_ITEM_FAILED));
		assertEquals(1, tile(TEX_BT_AD_FREE));
		assertEquals(0, coinBox.getCoinCount());
		assertFalse(coinBox.isShowAD());
		assertEquals(removals + 1, count(MobclickAgent.getEvents(), "ad_remove"));
		// Ads are off now: more coins buy nothing more.
		coinBox.addCoin(2000);
		tapOn(TEX_BT_AD_FREE);
		idle(0.6f);
		assertTrue(visible(TEX_TEXT_BUY_ITEM_FAILED));
		assertEquals(2000, coinBox.getCoinCount());

		// After a restart the banner stays off, and the 2000 coins added afterwards are kept.
		restart();
		idle(3);
		assertFalse(isShown(TEX_AD_MORE_GAMES));
		assertEquals(0, mApp.getAdPresenter().getShowBottomCount());
		tapOn(TEX_BT_COINS);
		idle(1);
		assertEquals("x2000", fontText(TEX_FONT_DARK));
		assertEquals(1, tile(TEX_BT_AD_FREE));
	}

	@Test
	public void menuKeepsSoundRewardsRateAndShareOnceAndOpensDashboard() throws Exception {
		tapOn(TEX_BT_SOUND_ICON);
		assertEquals(1, tile(TEX_BT_SOUND_ICON));
		// The sound setting survives a restart.
		restart();
		idle(3);
		assertEquals(1, tile(TEX_BT_SOUND_ICON));

		// Both rounds open the link, but each reward is paid only once, so the total is 100.
		for (int i = 0; i < 2; i++) {
			tapOn(TEX_BT_RATE);
			assertEquals(LINK, shadowOf(mApp).getNextStartedActivity().getDataString());
			tapOn(TEX_BT_SHARE_ICON);
			final Intent share = shadowOf(mApp).getNextStartedActivity();
			assertEquals(LINK, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
		}
		final CoinBox coinBox = mApp.getCoinBox();
		assertEquals(100, coinBox.getCoinCount());
		assertTrue(coinBox.isShared() && coinBox.isRated());

		final int dashboards = count(Dashboard.getOpenedPages(), "dashboard");
		final int shows = count(MobclickAgent.getEvents(), "op_show");
		// The OpenFeint button opens the dashboard and logs one op_show event. No button sound
		// plays, because sound was turned off above.
		tapOn(TEX_BT_OPEN_FEINT);
		assertEquals(dashboards + 1, count(Dashboard.getOpenedPages(), "dashboard"));
		assertEquals(shows + 1, count(MobclickAgent.getEvents(), "op_show"));
		assertTrue(mApp.isOpenFeintInitialized());
		assertFalse("sound is off", buttonSoundPlayed());
	}

	@Test
	public void moreGamesListsTheAppListWithStatusAndOpensLinks() throws Exception {
		// Waits for the first read before installing packages, then restarts so that the list is
		// read again with them.
		waitForShowcase();
		install("com.example.blockbreaker", 2);
		install("com.example.stardrop", 2);
		restart();
		waitForShowcase();
		tapOn(TEX_BT_MORE);
		assertTrue(isShown(TEX_TEXT_GAME_LIST));
		assertFalse(isShown(TEX_BT_PLAY));
		final List<String> titles = new ArrayList<String>();
		final List<Integer> states = new ArrayList<Integer>();
		// Titles are taken from every Text shape, in drawing order. Status tiles are taken from
		// each status button, in the same order.
		for (final DrawnShape drawn : screen()) {
			if (drawn.shape instanceof Text) {
				titles.add(((Text) drawn.shape).getText());
			}
		}
		for (final DrawnShape drawn : shown(TEX_BT_GAME_STATUS)) {
			states.add(((TiledSprite) drawn.shape).getCurrentTileIndex());
		}
		assertEquals(Arrays.asList("Block Breaker", "Star Drop", "Bubble Pop"), titles);
		assertEquals(Arrays.asList(1, 2, 0), states);

		// Taps near the left edge of the third row's frame. The prompt's positive button opens
		// that game's store page.
		final DrawnShape frame = shown(TEX_MORE_GAMES_NAIL).get(2);
		tap(frame.x + 10, frame.y + frame.height / 2);
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bubble Pop", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0.1f);
		assertEquals("market://details?id=com.example.bubblepop", shadowOf(mApp).getNextStartedActivity().getDataString());

		// Back returns to the menu. The bottom banner opens the same list.
		back();
		assertTrue(isShown(TEX_BT_PLAY));
		tapOn(TEX_AD_MORE_GAMES);
		assertTrue(isShown(TEX_TEXT_GAME_LIST));
		back();
		assertTrue(isShown(TEX_BT_PLAY));
		assertFalse(mApp.isFinishing());

		// Opened from a level, Back returns to the level, not to its pause dialog.
		tapOn(TEX_BT_PLAY);
		// 1 s lets the level come up before the banner is tapped.
		idle(1);
		tapOn(TEX_AD_MORE_GAMES);
		assertTrue(isShown(TEX_TEXT_GAME_LIST));
		back();
		assertTrue(isShown(TEX_BT_PAUSE) && !isShown(TEX_TEXT_LEVEL_PAUSED));
	}

	@Test
	public void oneBackLeavesTheListOpenedFromTheCoinsDialogsBanner() {
		// Opened from the banner inside the coins dialog, the list closes with a single Back that
		// lands on the menu.
		tapOn(TEX_BT_COINS);
		tapOn(TEX_AD_MORE_GAMES);
		assertTrue(isShown(TEX_TEXT_GAME_LIST));
		back();
		assertFalse(isShown(TEX_TEXT_GAME_LIST));
		assertTrue(isShown(TEX_BT_PLAY));
	}

	@Test
	public void showcaseCyclesNotInstalledGamesAndPromptsOnTap() throws Exception {
		waitForShowcase();
		// With one package installed, the showcase alternates between the two games that are not
		// installed, one icon at a time, switching after 4 s and again after 3 s.
		install("com.example.stardrop", 2);
		restart();
		waitForShowcase();
		assertEquals(Arrays.asList("Block Breaker"), showcaseGames());
		idle(4);
		assertEquals(Arrays.asList("Bubble Pop"), showcaseGames());
		idle(3);
		assertEquals(Arrays.asList("Block Breaker"), showcaseGames());

		assertFalse(buttonSoundPlayed());
		// Tapping the showcase plays the button sound and prompts to download the game shown.
		tapOn(TEX_GAME_ICON_BG);
		assertTrue(buttonSoundPlayed());
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Block Breaker", shadowOf(prompt).getTitle().toString());
		assertTrue(shadowOf(prompt).getMessage().toString().contains("download"));
	}

	@Test
	public void backOnMainMenuEndsActivity() {
		// Back on the main menu finishes the activity.
		back();
		assertTrue(mApp.isFinishing());
	}

	/** Ends this start and starts GameApp anew, as the user would after leaving it. */
	private void restart() throws InterruptedException {
		// Waits first so that the app list is not read into the new activity. Then the old
		// activity is destroyed and the mController and mApp fields are replaced.
		waitForShowcase();
		mController.pause().stop().destroy();
		mController = Robolectric.buildActivity(GameApp.class).setup();
		mApp = mController.get();
	}

	/** Lets time pass until the app list has been read and the showcase shows. */
	private void waitForShowcase() throws InterruptedException {
		// At most 2000 tries: each gives the reader thread 10 ms of real time and the engine 0.04
		// s, about 20 s in all.
		for (int i = 0; i < 2000 && !isShowcaseUp(); i++) {
			Thread.sleep(10);
			idle(0.04f);
		}
		assertTrue("the app list was read", isShowcaseUp());
	}

	private static boolean isShowcaseUp() {
		// The showcase sprite is null until the menu creates it.
		final ShowCaseSprite showCase = MainMenuScene.instance.getShowCaseSprite();
		return showCase != null && showCase.isVisible();
	}

	/**
	 * Registers the package with the given version code in the shadow package manager.
	 */
	private void install(final String pPackageName, final int pVersion) {
		final PackageInfo info = new PackageInfo();
		info.packageName = pPackageName;
		info.versionCode = pVersion;
		shadowOf(mApp.getPackageManager()).installPackage(info);
	}

	/** The titles of the games whose icons the showcase draws now. */
	private List<String> showcaseGames() {
		// Titles follow the order of AppCase's list, not drawing order. A game whose icon is drawn
		// twice is listed twice.
		final List<String> titles = new ArrayList<String>();
		for (final GameItem game : AppCase.instance.getGameItems()) {
			for (final DrawnShape drawn : screen()) {
				if (drawn.shape instanceof BaseSprite && ((BaseSprite) drawn.shape).getTextureRegion() == game.iconTexture) {
					titles.add(game.appDef.title);
				}
			}
		}
		return titles;
	}

	private int tile(final int pTexID) {
		// Reads the last drawn shape with this texture as a TiledSprite. It throws when nothing
		// with the texture is shown.
		final List<DrawnShape> found = shown(pTexID);
		return ((TiledSprite) found.get(found.size() - 1).shape).getCurrentTileIndex();
	}

	private boolean visible(final int pTexID) {
		for (final DrawnShape drawn : shown(pTexID)) {
			// Counts only shapes whose alpha is above 0, because faded messages stay in the scene
			// while hidden.
			if (drawn.shape.getAlpha() > 0) {
				return true;
			}
		}
		return false;
	}

	private boolean buttonSoundPlayed() throws Exception {
		// The pool is a private field of ResLib, so it is read by reflection. The button sound is
		// matched by its cached .wav path.
		final Field pool = ResLib.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		final String path = new File(mApp.getCacheDir(), "sounds/button_pressed.wav").getPath();
		return shadowOf((SoundPool) pool.get(ResLib.instance)).wasPathPlayed(path);
	}

	private static int count(final List<String> pRecords, final String pRecord) {
		// Holds the list's monitor while counting, so that a writer synchronizing on the same list
		// cannot change it partway through.
		synchronized (pRecords) {
			int count = 0;
			for (final String record : pRecords) {
				count += record.equals(pRecord) ? 1 : 0;
			}
			return count;
		}
	}
}
