package com.valberia.jewelsminer.jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valberia.jewelsminer.GameTestBase;
import com.valberia.jewelsminer.gamescene.GameLevelScene;
import com.valberia.jewelsminer.item.ItemBomb;
import com.valberia.jewelsminer.item.ItemChainThunder;
import com.valberia.jewelsminer.item.ItemTwoWayBlast;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.ResConst;

import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

/**
 * The board's rules that play rests on: which jewels form a group, how columns fall and close
 * up, how far each item reaches, and the saved board's encoding.
 */
public class BoardRulesTest extends GameTestBase {

	@Before
	public void playLevelOne() {
		tapOn(ResConst.TEX_BT_PLAY);
		idle(3);
	}

	/** The cells of the group that a tap on (pRow, pCol) would select, or "none". */
	private static String group(final int pRow, final int pCol) {
		// Blocks keep the marks of a search until the next frame clears them.
		idle(0.05f);
		final List<Block> set = board().getBlock(pRow, pCol).getSelSet();
		if (set == null) {
			return "none";
		}
		final TreeSet<String> cells = new TreeSet<String>();
		for (final Block block : set) {
			// Each cell is row digit then column digit, for example (4,3) gives "43". This holds
			// only while both stay below 10. The TreeSet sorts them, so the order does not depend
			// on the search.
			cells.add("" + block.getRow() + block.getCol());
		}
		return cells.toString();
	}

	private void clear(final int pRow, final int pCol) {
		tapBlock(pRow, pCol);
		tapBlock(pRow, pCol);
		idle(3);
	}

	private static Jewel jewel(final int pRow, final int pCol) {
		return board().getBlock(pRow, pCol).getJewel();
	}

	@Test
	public void aGroupIsTwoOrMoreTouchingJewelsOfOneKindInNormalBlocks() {
		setBoard("4402020", "1313131", "0252020", "1353131", "0255020", "1313531", "0202020", "1313131", "0202020");
		assertEquals("[00, 01]", group(0, 1));
		// (5,4) is a 5 too, but it touches (4,3) only diagonally, so it stays out and is alone
		// below.
		assertEquals("[22, 32, 42, 43]", group(4, 3));
		assertEquals("[22, 32, 42, 43]", group(2, 2));
		assertEquals("none", group(5, 4));
		assertEquals("none", group(8, 6));

		// Level 3: the middle blocks are frozen, and a frozen jewel joins no group.
		GameLevelScene.instance.loadLevel(3, false);
		idle(3);
		setBoard("0202020", "1313131", "0255020", "1353131", "0202020", "1313131", "0202020", "1313131", "0202020");
		assertEquals("[22, 23]", group(2, 2));
		assertEquals("none", group(3, 2));
	}

	@Test
	public void jewelsFallIntoClearedBlocksAndEmptyColumnsCloseUp() {
		setBoard("0204060", "1314161", "0204020", "1514131", "0504020", "1314131", "0204020", "1314131", "0204020");
		clear(3, 1);
		// Column 1 loses two jewels, so its 2,3,2 from rows 0 to 2 land in rows 2 to 4 and rows 0
		// and 1 become empty.
		assertEquals("0.04060/1.14161/0204020/1314131/0204020/1314131/0204020/1314131/0204020", rows());
		clear(0, 5);
		clear(0, 3);
		// Column 3 holds only 4s, so clearing it empties it. Columns 4 to 6 shift left by one, and
		// column 6 is left empty.
		assertEquals("0.00.0./1.11.1./020020./131131./020020./131131./020020./131131./020020.", rows());

		// Level 4 narrows in the middle: jewels shifted left over an empty column fall to the bottom.
		GameLevelScene.instance.loadLevel(4, false);
		idle(3);
		setBoard("020.020", "131.131", "020.020", "131.131", "020.020", "131.131", "020.020", "1315131", "0205020");
		clear(8, 3);
		assertEquals("0200.../ 311.. /  00.  /  11.  /  002  /  113  / 20020 /131131./020020.", rows());
	}

	@Test
	public void eachItemReachesItsBlocks() {
		// A row blast at the left edge clears its whole row; the columns fall by one, the first by two.
		setBoard("0202055", "1313131", "0202020", "1313131", "4202020", "4313131", "0202020", "1313131", "0202020");
		jewel(4, 0).setItem(new ItemTwoWayBlast(jewel(4, 0), 1));
		clear(4, 0);
		assertEquals(1550, GameBoard.instance.getScore());
		assertEquals("......./.202055/0313131/1202020/0313131/1313131/0202020/1313131/0202020", rows());

		// A bomb in the corner has two neighbours, and its own group's partner is not hit twice.
		setBoard("0202044", "1313131", "0202020", "1313131", "0202020", "1313131", "0202020", "1313131", "5502020");
		jewel(0, 6).setItem(new ItemBomb(jewel(0, 6)));
		clear(0, 6);
		assertEquals(1550 + 300, GameBoard.instance.getScore());
		assertEquals("02020../131313./0202020/1313131/0202020/1313131/0202020/1313131/5502020", rows());

		// Chain thunder with fewer than five jewels left strikes each of them.
		setBoard(".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", "44020..");
		jewel(8, 0).setItem(new ItemChainThunder(jewel(8, 0)));
		clear(8, 0);
		assertEquals(1850 + 550, GameBoard.instance.getScore());
		assertEquals("......./......./......./......./......./......./......./......./.......", rows());
	}

	@Test
	public void theSavedBoardReadsBack() {
		setBoard("4202020", "1313131", ".202020", "1313131", "0202020", "1313131", "0202020", "1313131", "0202020");
		jewel(0, 0).setItem(new ItemBomb(jewel(0, 0)));
		jewel(3, 0).setItem(new ItemTwoWayBlast(jewel(3, 0), 1));
		final String board = rows();
		// item + jewel << 8 + row << 16 + col << 24, column by column, empty blocks left out
		final String saved = board().getSerializedLevelMap();
		// 1027 = 3 + (4 << 8): a bomb on jewel 4 at row 0, col 0. Row 2 is empty, so the third
		// entry is row 3: 196865 = 1 + (1 << 8) + (3 << 16).
		assertTrue(saved.startsWith("1027,65799,196865,"));
		// 63 cells less the one empty block.
		assertEquals(62, saved.split(",").length);

		// A jewel type of 15 or more and a row past the board are skipped.
		Preference.setLastPlayLevelMap(saved + "," + (7 + (15 << 8) + (2 << 16)) + "," + (7 + (9 << 16)));
		Preference.setLastPlayLevelID(1);
		Preference.setLastPlayScore(700);
		GameLevelScene.instance.continueGame();
		idle(3);
		assertEquals(board, rows());
		assertEquals(3, jewel(0, 0).getItem().getItemType());
		assertEquals(1, jewel(3, 0).getItem().getItemType());
		// (1,0) was saved with item value 7 (65799 = 7 + (1 << 8) + (1 << 16)) and comes back with
		// no item.
		assertNull(jewel(1, 0).getItem());
		assertEquals(700, GameBoard.instance.getScore());

		// An empty saved map continues with an empty board rather than failing.
		Preference.setLastPlayLevelMap("");
		GameLevelScene.instance.continueGame();
		assertEquals("......./......./......./......./......./......./......./......./.......", rows());
	}
}
