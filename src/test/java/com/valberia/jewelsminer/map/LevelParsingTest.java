/*
 * Checks LevelLoader on packed assets, LevelParser on hand-built TMX text, the Levels list file,
 * and how level targets add up while playing. parse feeds a string straight to LevelParser through
 * a namespace-aware SAX reader; tmx builds a minimal map with one properties block, one tileset
 * and one base64 layer; layer supplies that layer's data. Each rejection case changes just one
 * part of an otherwise valid map, so the failure can come only from that part. The gameplay tests
 * start by tapping play on the title screen.
 */
package com.valberia.jewelsminer.map;

import static com.valberia.jewelsminer.utils.ResConst.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valberia.jewelsminer.GameTestBase;
import com.valberia.jewelsminer.gamescene.GameLevelScene;
import com.valberia.jewelsminer.jewels.GameBoard;
import com.valberia.jewelsminer.leveldef.Levels;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXParseException;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The level format, the level list and the level targets the pass/fail check uses. */
public class LevelParsingTest extends GameTestBase {
	/**
	 * Three thresholds with no spaces; the rejection cases derive malformed variants from it with
	 * replace.
	 */
	private static final String STARS = "<property name=\"StarThreshold\" value=\"100,200,300\"/>";

	@Test
	public void loaderReadsALevelAssetAndFailsOnMissingOrUnpackedOnes() throws Exception {
		final LevelMap map = new LevelLoader().load(mApp, "levels/level6.tmx");
		// Covers every cell of the board, 7 columns by 9 rows.
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 7; col++) {
				assertEquals("tile 2 of a tileset from 1", 1, map.getBlock(row, col));
				assertEquals("tile 4 of a tileset from 4, or none", row == 4 ? 0 : LevelMap.NONE, map.getMask(row, col));
			}
		}
		assertEquals(7000, map.getScoreThreshold1());
		assertEquals(10000, map.getScoreThreshold2());
		assertEquals(15000, map.getScoreThreshold3());
		int coins = 0;
		// With coins at 150 in 1000, 300 draws give about 45 coins; the bounds of 10 and 120 leave
		// wide room for random spread.
		for (int i = 0; i < 300; i++) {
			assertEquals("the only kind with weight", TYPE_ROUND_YELLOW, map.generateJewel());
			final int item = map.generateItem();
			assertTrue(item == LevelMap.ITEM_COIN_INDEX || item == LevelMap.ITEM_NULL);
			coins += item == LevelMap.ITEM_COIN_INDEX ? 1 : 0;
		}
		assertTrue("coins 150 in 1000, no item otherwise: " + coins, coins > 10 && coins < 120);
		// A missing asset and an asset that is not a packed map both surface as TMXLoadException.
		for (final String path : new String[] { "levels/none.tmx", "levels/level_list.def" }) {
			try {
				new LevelLoader().load(mApp, path);
				fail(path);
			} catch (final TMXLoadException expected) {
			}
		}
	}

	@Test
	public void parserRejectsEachMalformedPart() throws Exception {
		// 63 tile ids fill a 7 by 9 map exactly; this valid map is the base every case below
		// alters.
		assertEquals("tile 1 of a tileset from 1", 0, parse(tmx(7, 9, STARS, layer(63), "gzip")).getBlock(8, 6));
		// A height of 8 no longer matches 63 tiles.
		assertRejected(TMXParseException.class, tmx(7, 8, STARS, layer(63), "gzip"));
		// A space after each comma makes a number unparseable, and that exception escapes as it
		// is.
		assertRejected(NumberFormatException.class, tmx(7, 9, STARS.replace(",", ", "), layer(63), "gzip"));
		// Only two thresholds where three are read.
		assertRejected(TMXParseException.class, tmx(7, 9, STARS.replace(",300", ""), layer(63), "gzip"));
		assertRejected(TMXParseException.class,
				tmx(7, 9, "<property name=\"ColorProbability\" value=\"1,1,1,1,1,1,1,1,1,1,1,1,1,1\"/>", layer(63), "gzip"));
		// 62 tiles for 63 cells.
		assertRejected(IllegalArgumentException.class, tmx(7, 9, STARS, layer(62), "gzip"));
		// The data is gzip but the map names zlib.
		assertRejected(IllegalArgumentException.class, tmx(7, 9, STARS, layer(63), "zlib"));
	}

	@Test
	public void levelListGivesTheOpidAndEveryLevelTheProgramLoads() {
		final Levels levels = new Levels();
		levels.loadFromAsset(mApp, "levels/level_list.def");
		// Read twice, yet the count stays 30.
		levels.loadFromAsset(mApp, "levels/level_list.def");
		assertEquals("100001", levels.getOPID());
		assertEquals("a second read replaces the list", 30, levels.getLevelCount());
		assertEquals("levels/level1.tmx", levels.getLevel(0).getFilePath());
		assertTrue(levels.getLevel(29).isLevelOpen());
		// A missing list file leaves the list empty instead of throwing.
		levels.loadFromAsset(mApp, "levels/none.def");
		assertEquals(0, levels.getLevelCount());

		tapOn(TEX_BT_PLAY);
		idle(2);
		for (int id = 1; id <= 30; id++) {
			assertTrue("level " + id, GameLevelScene.instance.loadLevel(id, false));
			assertEquals(id, GameLevelScene.instance.getLevelID());
		}
	}

	@Test
	public void targetsAddUpAlikeWhenPlayedAndWhenContinued() {
		tapOn(TEX_BT_PLAY);
		idle(2);
		assertEquals(5000, target());
		GameLevelScene.instance.loadLevel(2, false);
		assertEquals(5000 + 7000, target());
		GameLevelScene.instance.loadLevel(4, false);
		// Jumping from level 2 to 4 adds only level 4's target.
		assertEquals("level 3 skipped", 5000 + 7000 + 5000, target());
		idle(2);
		back();
		tapOn(TEX_BT_SAVE_QUIT);
		idle(1);
		tapOn(TEX_BT_PLAY);
		idle(0.5f);
		// Saving, quitting and continuing makes the target be rebuilt from the saved level.
		tapOn(TEX_PLAY_BT_CONTINUE);
		idle(2);
		assertEquals(4, GameLevelScene.instance.getLevelID());
		// The continued game sums every level from 1 to 4, level 3 included, unlike the jumps
		// above.
		assertEquals("levels 1 to 4", 5000 + 7000 + 7000 + 5000, target());
		back();
		tapOn(TEX_BT_RESTART);
		idle(1);
		// Restarting returns to level 1 with only its own target.
		assertEquals(1, GameLevelScene.instance.getLevelID());
		assertEquals(5000, target());
	}

	private static int target() {
		return GameBoard.instance.getJewelsBoard().getLevelTarget();
	}

	/** Parses pTMX as LevelLoader does once the asset is unpacked. */
	private static LevelMap parse(final String pTMX) throws Exception {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		final XMLReader reader = factory.newSAXParser().getXMLReader();
		final LevelParser parser = new LevelParser();
		reader.setContentHandler(parser);
		reader.parse(new InputSource(new ByteArrayInputStream(pTMX.getBytes(StandardCharsets.UTF_8))));
		return parser.getMap();
	}

	private static void assertRejected(final Class<? extends Exception> pExpected, final String pTMX) throws Exception {
		try {
			parse(pTMX);
			fail("accepted " + pTMX);
		} catch (final Exception e) {
			// Compares exact classes, so a subclass of the expected exception does not pass.
			assertEquals(pTMX, pExpected, e.getClass());
		}
	}

	private static String tmx(final int pWidth, final int pHeight, final String pProperties, final String pData, final String pCompression) {
		return "<?xml version=\"1.0\"?><map width=\"" + pWidth + "\" height=\"" + pHeight + "\"><properties>" + pProperties
				+ "</properties><tileset firstgid=\"1\" name=\"blocks\"/><layer name=\"blocks\"><data encoding=\"base64\" compression=\""
				+ pCompression + "\">" + pData + "</data></layer></map>";
	}

	/** pCount tile ids of 1, little-endian, gzipped and in base64. */
	private static String layer(final int pCount) throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream writes the gzip trailer before the bytes are read out below.
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			for (int i = 0; i < pCount; i++) {
				// Tile id 1 as a four-byte little-endian integer.
				out.write(new byte[] { 1, 0, 0, 0 });
			}
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
}
