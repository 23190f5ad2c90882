/*
 * Drives GameApp through the GameTestBase helpers to the end of a level: passing pays the board's
 * coins and loads the next level, failing opens a dialog with best, total and rank, and that
 * dialog's sub-dialogs pay for a rating or suggest a listed game. Every test taps Play and idles
 * first, because GameLevelScene.instance and GameBoard.instance are only usable once the level
 * scene is up. The private helpers read the 9x7 board through GameBoard.instance and tap jewels at
 * their drawn centres. Numbers drawn on screen are read back by turning runs of font glyph tiles
 * into strings.
 */
package com.valberia.jewelsminer;

import static com.valberia.jewelsminer.utils.ResConst.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.ui.Dashboard;
import com.valberia.appext.update.AppCase;
import com.valberia.appext.update.GameItem;
import com.valberia.jewelsminer.gamescene.GameLevelScene;
import com.valberia.jewelsminer.item.ItemCoin;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.GameBoard;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.TexLib;

import java.util.Collections;
import java.util.List;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.util.DrawnShape;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Level passed, level failed, and the failed dialog's branches. */
public class LevelEndTest extends GameTestBase {
	/**
	 * Leaderboard id whose kept scores are counted, and which forms the dashboard page
	 * "leaderboard/" plus this id.
	 */
	private static final String OPID = "100001";

	@Test
	public void levelPassedPaysCoinsSlidesTitleInAndLoadsNextLevel() {
		tapOn(TEX_BT_PLAY);
		idle(2);
		// Loads level 6 over the running game, then waits 2.5 s for its board to settle.
		GameLevelScene.instance.loadLevel(6, false);
		idle(2.5f);
		// Counts coin items before the level is cleared, because passing pays one coin per coin
		// jewel into the coin box. Null blocks are holes in the map and are skipped, as are empty
		// blocks.
		int coins = 0;
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				final Block block = GameBoard.instance.getJewelsBoard().getBlock(r, c);
				coins += block != null && !block.isEmpty() && block.getJewel().getItem() instanceof ItemCoin ? 1 : 0;
			}
		}
		passLevel();
		// The title is read at once, while it is still sliding; it comes to rest at x = 80, which
		// is checked 0.6 s later with a tolerance of 0.5.
		assertTrue("passed title slides in from the right", shown(TEX_TEXT_LEVEL_PASSED).get(0).x > 81);
		assertEquals(coins, mApp.getCoinBox().getCoinCount());
		idle(0.6f);
		assertEquals(80, shown(TEX_TEXT_LEVEL_PASSED).get(0).x, 0.5f);
		// After another 1.6 s the title is gone and the level id has gone up by one; 2 more
		// seconds let the new board and its numbers be drawn.
		idle(1.6f);
		assertFalse(isShown(TEX_TEXT_LEVEL_PASSED));
		assertEquals(7, GameLevelScene.instance.getLevelID());
		idle(2);
		assertTrue(texts().contains("7"));
		assertTrue("level 7 aims at 5000 more than level 6's 12000", texts().contains("17000"));
		// A drawn blue jewel shows that the new board's jewels are on screen.
		assertTrue(isShown(TEX_JEWEL_BLUE));
	}

	@Test
	public void theLevelAfterTheLastListedOneTakesTheListAgain() {
		tapOn(TEX_BT_PLAY);
		idle(2);
		// Level 30 is loaded directly, and passing it must still produce id 31 and draw it.
		GameLevelScene.instance.loadLevel(30, false);
		idle(2.5f);
		passLevel();
		idle(2.5f);
		assertEquals(31, GameLevelScene.instance.getLevelID());
		assertTrue(texts().contains("31"));
	}

	@Test
	public void levelFailedCountsUpKeepsBestSubmitsAndOffersItsButtons() {
		// These records are static and outlive a single test, so they are emptied before the exact
		// checks below.
		Achievement.getUnlockedIDs().clear();
		Dashboard.getOpenedPages().clear();
		// The same list object is read again after the failure, so the assertion that it grew by
		// one relies on new submissions being added to it.
		final List<?> kept = Leaderboard.getKeptScores(OPID);
		final int keptBefore = kept.size();
		tapOn(TEX_BT_PLAY);
		idle(2);
		// Starting just under 1000 eliminated jewels lets the clears in this test produce the
		// single unlock asserted below.
		Preference.setJewelsEliminatedNum(995);
		// One clear on level 1 gives a score above zero. Clearing level 5's only row then adds
		// 1450. For example, 200 from the first clear gives high = 1650.
		clearAGroup();
		final int high = GameBoard.instance.getScore() + 1450;
		failOnLevel5();
		idle(1.6f);
		// On the first failure no best exists yet, so best shows "0", total shows the whole score
		// and the rank is 1.
		assertEquals("0", valueBeside(TEX_TEXT_BEST_SCORE));
		assertEquals("" + high, valueBeside(TEX_TEXT_TOTAL_SCORE));
		assertEquals("1", valueBeside(TEX_TEXT_LEVEL_RANK_NO));
		assertEquals(high, mApp.getLocalScoreHelper().getLevelScore(1).bestscore);
		assertEquals(keptBefore + 1, kept.size());
		assertEquals(Collections.singleton("1324542"), Achievement.getUnlockedIDs());
		tapOn(TEX_BT_LEAD_BOARD);
		assertEquals(Collections.singletonList("leaderboard/" + OPID), Dashboard.getOpenedPages());

		// Restart returns to level 1 with the score reset to 0.
		tapOn(TEX_BT_RESTART);
		idle(2);
		assertFalse(isShown(TEX_TEXT_LEVEL_FAILED));
		assertEquals(1, GameLevelScene.instance.getLevelID());
		assertEquals(0, GameBoard.instance.getScore());
		// This time nothing is cleared before level 5, so the total is exactly 1450, while the
		// best stays at the first run's higher score.
		failOnLevel5();
		idle(1.6f);
		assertEquals("" + high, valueBeside(TEX_TEXT_BEST_SCORE));
		assertEquals("1450", valueBeside(TEX_TEXT_TOTAL_SCORE));
		assertEquals(high, mApp.getLocalScoreHelper().getLevelScore(1).bestscore);
		// Quit closes the dialog and returns to the main menu.
		tapOn(TEX_BT_QUIT);
		idle(0.5f);
		assertFalse(isShown(TEX_TEXT_LEVEL_FAILED));
		assertTrue(isShown(TEX_BT_PLAY));
	}

	@Test
	public void loggedOutFailureHidesLeaderboardKeepsRankUnknownAndBackLeaves() {
		final int keptBefore = Leaderboard.getKeptScores(OPID).size();
		tapOn(TEX_BT_PLAY);
		idle(2);
		// The user is logged out only after the level is up. The finally block initializes
		// OpenFeint again so that later tests find it as before.
		OpenFeint.logoutUser();
		try {
			failOnLevel5();
			idle(1.6f);
			assertFalse(isShown(TEX_BT_LEAD_BOARD));
			assertTrue(isShown(TEX_BT_RESTART) && isShown(TEX_BT_QUIT));
			// While logged out the rank is unknown and is drawn as "*", and no score is added to
			// the kept list.
			assertEquals("*", valueBeside(TEX_TEXT_LEVEL_RANK_NO));
			assertEquals(keptBefore, Leaderboard.getKeptScores(OPID).size());
			// The local best is still saved without a login.
			assertEquals(1450, mApp.getLocalScoreHelper().getLevelScore(1).bestscore);
			// Back closes the failed dialog and leaves to the menu, just as Quit does.
			back();
			idle(0.5f);
			assertFalse(isShown(TEX_TEXT_LEVEL_FAILED));
			assertTrue(isShown(TEX_BT_PLAY));
		} finally {
			OpenFeint.initialize(mApp);
		}
	}

	@Test
	public void failedDialogOffersRateForCoinsOnceThenTheSuggestedGame() {
		// Waits up to 20 s of real time, 0.1 s of engine time per step, for the showcase
		// background. The app list is read on another thread, and suggested() needs its items.
		final long end = System.currentTimeMillis() + 20000;
		while (!isShown(TEX_GAME_ICON_BG) && System.currentTimeMillis() < end) {
			idle(0.1f);
		}
		assertTrue("the app list was read and the showcase shows", isShown(TEX_GAME_ICON_BG));
		final GameItem suggested = suggested();
		tapOn(TEX_BT_PLAY);
		idle(2);
		// Fails repeatedly until the rate sub-dialog appears.
		failUntilShown(TEX_GAME_RATE_BG);
		// Tapping Quit while the sub-dialog is up must leave the failed dialog open.
		tapOn(TEX_BT_QUIT);
		assertTrue("the sub-dialog blocks the dialog's buttons", isShown(TEX_TEXT_LEVEL_FAILED));
		// Rating closes the sub-dialog, pays 50 coins, marks the box rated and starts a view
		// intent on the store link.
		tapOn(TEX_GAME_RATE_BT_RATE);
		assertFalse(isShown(TEX_GAME_RATE_BG));
		assertEquals(50, mApp.getCoinBox().getCoinCount());
		assertTrue(mApp.getCoinBox().isRated());
		assertEquals("market://details?id=com.valberia.jewelsminer",
				shadowOf(mApp).getNextStartedActivity().getDataString());

		// Once rated, the next sub-dialog is the suggestion, and the coin count stays at 50.
		failUntilShown(TEX_GAME_SUGGESTION_BG);
		assertEquals(50, mApp.getCoinBox().getCoinCount());
		boolean iconShown = false;
		// Looks for any drawn sprite whose texture region is the suggested game's icon region,
		// compared by identity.
		for (final DrawnShape drawn : screen()) {
			iconShown |= drawn.shape instanceof BaseSprite
					&& ((BaseSprite) drawn.shape).getTextureRegion() == suggested.iconTexture;
		}
		assertTrue("the suggested game's icon is shown", iconShown);
		// The download button closes the sub-dialog and opens an AlertDialog titled with the
		// suggested game's title.
		tapOn(TEX_GAME_SUGGESTION_BT_DOWN);
		assertFalse(isShown(TEX_GAME_SUGGESTION_BG));
		assertEquals(suggested.appDef.title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		tapOn(TEX_BT_QUIT);
		idle(0.5f);
		assertTrue(isShown(TEX_BT_PLAY));
	}

	/** The listed not-installed game with the highest suggestion weight. */
	private static GameItem suggested() {
		// The strict ">" keeps the earlier of two items with equal weight. The result is null when
		// every listed game is installed.
		GameItem best = null;
		for (final GameItem item : AppCase.instance.getGameItems()) {
			if (item.gameStatus == GameItem.STATUS_NOT_INSTALLED
					&& (best == null || item.appDef.gameSuggestion > best.appDef.gameSuggestion)) {
				best = item;
			}
		}
		return best;
	}

	/** Clears the full board of one kind that the loaded level 6 map gives, until the level passes. */
	private void passLevel() {
		// Up to five rounds, each tapping the first jewel twice and then waiting up to 3 s, in 0.1
		// s steps, for the passed title.
		for (int round = 0; round < 5 && !isShown(TEX_TEXT_LEVEL_PASSED); round++) {
			tapFirstJewel();
			for (int i = 0; i < 30 && !isShown(TEX_TEXT_LEVEL_PASSED); i++) {
				idle(0.1f);
			}
		}
		assertTrue("level passed", isShown(TEX_TEXT_LEVEL_PASSED));
	}

	/** Fails level 5 until pTexID shows (each failure offers a sub-dialog about 65% of the time). */
	private void failUntilShown(final int pTexID) {
		// At most 15 failures. A failed dialog left open by the previous attempt is restarted
		// first. 4.5 s lets any sub-dialog appear before the loop checks again.
		for (int attempt = 0; attempt < 15 && !isShown(pTexID); attempt++) {
			if (isShown(TEX_TEXT_LEVEL_FAILED)) {
				tapOn(TEX_BT_RESTART);
				idle(2);
			}
			failOnLevel5();
			idle(4.5f);
			// Once the box is rated, the rate sub-dialog must never appear again.
			assertFalse("rate is offered only until rated", mApp.getCoinBox().isRated() && isShown(TEX_GAME_RATE_BG));
		}
		assertTrue(isShown(pTexID));
	}

	/** Loads level 5 (one row of one kind) over the game in play and clears it: no move is left. */
	private void failOnLevel5() {
		// Clears the first group found, then waits up to 5 s for the failed title.
		GameLevelScene.instance.loadLevel(5, false);
		idle(2.5f);
		tapFirstJewel();
		for (int i = 0; i < 50 && !isShown(TEX_TEXT_LEVEL_FAILED); i++) {
			idle(0.1f);
		}
		assertTrue(isShown(TEX_TEXT_LEVEL_FAILED));
	}

	/** Taps jewels twice (select, clear) until the score goes up. */
	private void clearAGroup() {
		// Stops at the first cell whose tap changes the score. A tap that clears nothing only
		// selects and leaves the score as it was. The 1 s idle lets a clear finish before the
		// score is compared.
		final int score = GameBoard.instance.getScore();
		for (int r = 0; r < 9 && GameBoard.instance.getScore() == score; r++) {
			for (int c = 0; c < 7 && GameBoard.instance.getScore() == score; c++) {
				if (tapJewel(GameBoard.instance.getJewelsBoard().getBlock(r, c))) {
					idle(1);
				}
			}
		}
	}

	private void tapFirstJewel() {
		// Scans in row-major order, (0,0), (0,1) … (8,6), and stops at the first block that has a
		// drawn jewel.
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				if (tapJewel(GameBoard.instance.getJewelsBoard().getBlock(r, c))) {
					return;
				}
			}
		}
	}

	private boolean tapJewel(final Block pBlock) {
		// Returns false, without tapping, for a null or empty block or when placeOf gives no drawn
		// shape for the jewel.
		final DrawnShape drawn = pBlock == null || pBlock.isEmpty() ? null : placeOf(pBlock.getJewel());
		if (drawn == null) {
			return false;
		}
		// The first tap at the centre selects the jewel's group, and the second tap, inside that
		// group, clears it.
		tap(drawn.x + drawn.width / 2, drawn.y + drawn.height / 2);
		tap(drawn.x + drawn.width / 2, drawn.y + drawn.height / 2);
		return true;
	}

	/** The texts drawn in the texture fonts, each a run of glyphs side by side. */
	private List<String> texts() {
		// A null label turns off the position filter, so every run on screen is returned in
		// drawing order.
		return glyphRuns(null);
	}

	/** The text drawn right of the label pLabelTexID, on its line. */
	private String valueBeside(final int pLabelTexID) {
		final List<String> runs = glyphRuns(shown(pLabelTexID).get(0));
		// Takes the first run that lies beside the label, or null when none does.
		return runs.isEmpty() ? null : runs.get(0);
	}

	private List<String> glyphRuns(final DrawnShape pLabel) {
		final List<String> runs = new java.util.ArrayList<String>();
		StringBuilder run = null;
		float runY = Float.NaN;
		float runRight = Float.NaN;
		for (final DrawnShape drawn : screen()) {
			// A glyph is a TiledSprite that uses one of the three font regions. With a label
			// given, it must also start at or right of the label's right edge, with its top inside
			// the label's height.
			final boolean glyph = drawn.shape instanceof TiledSprite
					&& isFont(((TiledSprite) drawn.shape).getTextureRegion())
					&& (pLabel == null || drawn.x >= pLabel.x + pLabel.width
							&& drawn.y >= pLabel.y && drawn.y < pLabel.y + pLabel.height);
			// The current run ends at a non-glyph, at a change of y, or where a glyph's left edge
			// is more than 1 px from the previous glyph's right edge.
			if (run != null && (!glyph || drawn.y != runY || Math.abs(drawn.x - runRight) > 1)) {
				runs.add(run.toString());
				run = null;
			}
			if (glyph) {
				if (run == null) {
					run = new StringBuilder();
					runY = drawn.y;
				}
				// The tile index selects a character: 0–9 are digits, 10 is 'x', 11 is '+' and 12
				// is '*'. Adjacent tiles 1, 4, 5, 0 read as "1450".
				run.append("0123456789x+*".charAt(((TiledSprite) drawn.shape).getCurrentTileIndex()));
				runRight = drawn.x + drawn.width;
			}
		}
		if (run != null) {
			runs.add(run.toString());
		}
		return runs;
	}

	private static boolean isFont(final Object pRegion) {
		// Compares by identity with the three font regions from TexLib.
		return pRegion == TexLib.instance.getTiledTextureRegin(TEX_FONT_JEWEL)
				|| pRegion == TexLib.instance.getTiledTextureRegin(TEX_FONT_DARK)
				|| pRegion == TexLib.instance.getTiledTextureRegin(TEX_FONT_HOT);
	}
}
