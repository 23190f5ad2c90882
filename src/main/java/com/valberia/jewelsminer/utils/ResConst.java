/*
 * Declares the integer IDs shared across the game for music, sound effects, fonts, textures, jewel
 * types and board limits. Classes implement the interface to use the names without a prefix, as
 * RateGameSubDialog does with its texture IDs and TYPE_WHITE. Each group is numbered on its own,
 * so one number can appear in several groups, as 0 does for MUSIC_LEVEL_BG, FONT_JEWEL,
 * TEX_AD_MORE_GAMES and TYPE_BLUE. An ID therefore means something only together with the lookup
 * it is passed to.
 */
package com.valberia.jewelsminer.utils;

public interface ResConst {
	/**
	 * Music
	 */
	public static final int MUSIC_LEVEL_BG = 0;

	/**
	 * Sound Effect
	 */
	public static final int SOUND_THUNDER_FLASH = 10;
	/**
	 * Sound IDs start at 10, leave 11 unused, and run from 12 to 28 without gaps.
	 */
	public static final int SOUND_THUNDER_HINT = 12;
	public static final int SOUND_BLOCK_SELECT = 13;
	public static final int SOUND_JEWELS_MATCHED = 14;
	public static final int SOUND_FINAL_STAR = 15;
	public static final int SOUND_CHAIN_THUNDER = 16;
	public static final int SOUND_BOMB_EXPLODE = 17;
	public static final int SOUND_UNLOCK = 18;
	public static final int SOUND_TIME_ADDED = 19;
	public static final int SOUND_COIN_ADDED = 20;
	public static final int SOUND_BUTTON_PRESSED = 21;
	public static final int SOUND_STAR_AWARD = 22;
	public static final int SOUND_TICK = 23;
	public static final int SOUND_PAY_COIN = 24;
	public static final int SOUND_TWO_WAY_BLAST = 25;
	public static final int SOUND_JEWEL_DROP_BLAST = 26;
	public static final int SOUND_CHAIN_BONUS = 27;
	public static final int SOUND_JEWELS_HINT = 28;
	
	/**
	 * Fonts
	 */
	public static final int FONT_JEWEL = 0;
	public static final int FONT_HOT_SCORE = 1;
	public static final int FONT_DARK_SCORE = 2;
	
	
	/**
	 * Textures
	 */
	public static final int TEX_AD_MORE_GAMES = 0;
	public static final int TEX_LEVEL_BG = 1;
	public static final int TEX_MENU_TITLE = 2;
	
	/**
	 * Textures are numbered in bands: screen images from 0 to 2, a menu button at 101, and the
	 * game textures from 200 upward.
	 */
	public static final int TEX_BT_PLAY = 101;
	
	
	/**
	 * These follow the TYPE_ numbering below, offset by 200: TEX_JEWEL_BLUE + TYPE_RED = 200 + 2 =
	 * 202 = TEX_JEWEL_RED.
	 */
	public static final int TEX_JEWEL_BLUE = 200;
	public static final int TEX_JEWEL_GREEN = 201;
	public static final int TEX_JEWEL_RED = 202;
	public static final int TEX_JEWEL_YELLOW = 203;
	public static final int TEX_JEWEL_PURPLE = 204;
	public static final int TEX_JEWEL_WHITE = 205;

	/**
	 * The round jewels (206 to 211), the heart jewels (212 to 214) and the final star (215)
	 * continue the same sequence, so every type from 0 to 15 has a texture at 200 plus its value.
	 */
	public static final int TEX_JEWEL_ROUND_BLUE = 206;
	public static final int TEX_JEWEL_ROUND_GREEN = 207;
	public static final int TEX_JEWEL_ROUND_PINK = 208;
	public static final int TEX_JEWEL_ROUND_PURPLE = 209;
	public static final int TEX_JEWEL_ROUND_ORANGE = 210;
	public static final int TEX_JEWEL_ROUND_YELLOW = 211;
	
	public static final int TEX_JEWEL_HEAR_GREEN = 212;
	public static final int TEX_JEWEL_HEAR_RED = 213;
	public static final int TEX_JEWEL_HEAR_WHITE = 214;
	
	public static final int TEX_JEWEL_FINAL_STAR = 215;
	
	/**
	 * TEX_JEWELS at 219 and TEX_SPARK at 249 sit just past the per-type bands 200 to 215 and 230
	 * to 245.
	 */
	public static final int TEX_JEWELS = 219;
	
	/**
	 * The spark textures use the same order offset by 230, so TYPE_HEAR_WHITE 14 maps to 244 and
	 * TYPE_FINAL_STAR 15 to 245.
	 */
	public static final int TEX_SPARK_STAR_BLUE = 230;
	public static final int TEX_SPARK_STAR_GREEN = 231;
	public static final int TEX_SPARK_STAR_RED = 232;
	public static final int TEX_SPARK_STAR_YELLOW = 233;
	public static final int TEX_SPARK_STAR_PURPLE = 234;
	public static final int TEX_SPARK_STAR_WHITE = 235;
	public static final int TEX_SPARK_ROUND_BLUE = 236;
	public static final int TEX_SPARK_ROUND_GREEN = 237;
	public static final int TEX_SPARK_ROUND_PINK = 238;
	public static final int TEX_SPARK_ROUND_PURPLE = 239;
	public static final int TEX_SPARK_ROUND_ORANGE = 240;
	public static final int TEX_SPARK_ROUND_YELLOW = 241;
	public static final int TEX_SPARK_HEAR_GREEN = 242;
	public static final int TEX_SPARK_HEAR_RED = 243;
	public static final int TEX_SPARK_HEAR_WHITE = 244;
	public static final int TEX_SPARK_FINAL_STAR = 245;
	
	public static final int TEX_SPARK = 249;
	
	/**
	 * From here on each ID is a single value, with 251, 262, 265, 278, 288, 330 and 331 left
	 * unused.
	 */
	public static final int TEX_BLOCK = 250;
	public static final int TEX_CLOCK = 252;
	public static final int TEX_TOUCH_ARROW = 253;
	public static final int TEX_THUNDER = 254;
	public static final int TEX_THUNDER_FLASH = 255;
	public static final int TEX_THUNDER_CIRCLE_EFFECT = 256;
	public static final int TEX_BLOCK_THUNDER_INDICATOR = 257;
	
	/**
	 * The font textures are not all adjacent: TEX_FONT_HOT is 302, far from these two.
	 */
	public static final int TEX_FONT_JEWEL = 258;
	public static final int TEX_FONT_DARK = 259;
	
	public static final int TEX_TEXT_NO_MOVES = 260;
	public static final int TEX_TEXT_SCORE = 261;
	
	public static final int TEX_EFFECT_TWO_WAY_BLAST = 263;
	
	public static final int TEX_THUNDER_FLAME = 264;
	public static final int TEX_EFFECT_CLOCK = 266;
	public static final int TEX_EFFECT_BOMB = 267;
	
	public static final int TEX_BOMB_FLAME = 268;
	
	public static final int TEX_BLOCK_FROZEN = 269;
	public static final int TEX_BLOCK_LOCKED = 270;
	
	public static final int TEX_COIN = 271;
	public static final int TEX_COIN_COST = 272;
	
	public static final int TEX_LEVEL_STATUS = 273;
	public static final int TEX_STAR_BIG = 274;
	public static final int TEX_STAR_SMALL = 275;
	public static final int TEX_BEST_SCORE = 276;
	
	public static final int TEX_LEVEL_NAIL_BG = 277;
	
	public static final int TEX_LEVEL_FADE_TOP = 279;
	public static final int TEX_LEVEL_FADE_BOTTOM = 280;
	public static final int TEX_TEXT_SELECT_LEVEL = 281;
	
	public static final int TEX_BT_MAINMENUE = 282;
	public static final int TEX_TEXT_NO_MORE_COINS = 283;
	public static final int TEX_BT_RATE = 284;
	public static final int TEX_BT_MORE = 285;
	public static final int TEX_BT_COINS = 286;
	public static final int TEX_BT_SOUND = 287;
	
	public static final int TEX_BT_RESUME = 289;
	public static final int TEX_BT_RESTART = 290;
	public static final int TEX_BT_QUIT = 291;
	public static final int TEX_BT_CONTINUE = 292;
	public static final int TEX_BT_PAUSE = 293;
	
	public static final int TEX_TEXT_LEVEL = 294;
	public static final int TEX_TEXT_LEVEL_FAILED = 295;
	public static final int TEX_TEXT_LEVEL_PASSED = 296;
	public static final int TEX_TEXT_BEST_SCORE = 297;
	
	public static final int TEX_TEXT_SCORE_COUNT = 298;
	public static final int TEX_TEXT_TIME_LEFT = 299;
	public static final int TEX_TEXT_TIME_BONUS = 300;
	public static final int TEX_TEXT_TOTAL_SCORE = 301;
	public static final int TEX_FONT_HOT = 302;
	public static final int TEX_BT_SOUND_ICON = 303;
	public static final int TEX_BT_SHARE_ICON = 304;
	public static final int TEX_BT_OPEN_FEINT = 305;
	public static final int TEX_BT_LEAD_BOARD = 306;
	public static final int TEX_TEXT_LEVEL_PAUSED = 307;
	public static final int TEX_GAME_ICON_BG = 308;
	public static final int TEX_EFFECT_CHAIN_THUNDER = 309;
	public static final int TEX_MY_COIN_DLG_BG = 310;
	public static final int TEX_BT_CLOSE = 311;
	public static final int TEX_TEXT_MY_COINS = 312;
	public static final int TEX_BT_AD_FREE = 313;
	public static final int TEX_TEXT_GAIN_COINS_VIA = 314;
	public static final int TEX_BT_SHARE_FOR_COIN = 315;
	public static final int TEX_BT_RATE_FOR_COIN = 316;
	public static final int TEX_TEXT_AD_REMOVED = 317;
	public static final int TEX_TEXT_BUY_ITEM_FAILED = 318;
	public static final int TEX_INSTRUCTIONS = 319;
	public static final int TEX_TEXT_COIN_RANK = 320;
	public static final int TEX_TEXT_LEVEL_RANK = 321;
	public static final int TEX_TEXT_LEVEL_RANK_NO = 322;
	public static final int TEX_MORE_GAMES_NAIL = 323;
	public static final int TEX_TEXT_GAME_LIST = 324;
	public static final int TEX_BT_GAME_STATUS = 325;
	public static final int TEX_BT_MUSIC_ICON = 326;
	public static final int TEX_TEXT_BUY_COIN_SUCCESS = 327;
	public static final int TEX_TEXT_BUY_COIN_FAILED = 328;
	public static final int TEX_TEXT_INIT_PAYPAL = 329;
	/**
	 * The chain bonus labels run from 332 to 335 in step with the multiplier, so 2X is 332 and 5X
	 * is 335.
	 */
	public static final int TEX_TEXT_CHAIN_BONUS_2X = 332;
	public static final int TEX_TEXT_CHAIN_BONUS_3X = 333;
	public static final int TEX_TEXT_CHAIN_BONUS_4X = 334;
	public static final int TEX_TEXT_CHAIN_BONUS_5X = 335;
	public static final int TEX_GAME_SUGGESTION_BG = 336;
	public static final int TEX_GAME_SUGGESTION_BT_DOWN = 337;
	public static final int TEX_GAME_SUGGESTION_BT_CLOSE = 338;
	
	/**
	 * The rate prompt's background and its two buttons use 339 to 341. TEX_BT_SAVE_QUIT, listed
	 * next to them, has 358, one past the last ID of the following group.
	 */
	public static final int TEX_GAME_RATE_BG = 339;
	public static final int TEX_GAME_RATE_BT_RATE = 340;
	public static final int TEX_GAME_RATE_BT_NO = 341;
	public static final int TEX_BT_SAVE_QUIT = 358;
	
	/**
	 * These labels and play-dialog textures take 350 to 357, after 342 to 349 are left unused.
	 */
	public static final int TEX_TEXT_NICE = 350;
	public static final int TEX_TEXT_PERFECT = 351;
	public static final int TEX_TEXT_EXCELLENT = 352;
	public static final int TEX_TEXT_MAGNIFICENT = 353;
	public static final int TEX_PLAY_DLG_BG = 354;
	public static final int TEX_PLAY_BT_NEWGAME = 355;
	public static final int TEX_PLAY_BT_CONTINUE = 356;
	public static final int TEX_TEXT_TARGET = 357;
	
	/**
	 * Jewel definitions.
	 */
	public static final int TYPE_JEWEL_COUNT = 15;
	
	/**
	 * Jewel types are numbered from 0, in the same order as the TEX_JEWEL_ and TEX_SPARK_ bands
	 * above.
	 */
	public static final int TYPE_BLUE = 0;
	public static final int TYPE_GREEN = 1;
	public static final int TYPE_RED = 2;
	public static final int TYPE_YELLOW = 3;
	public static final int TYPE_PURPLE = 4;
	public static final int TYPE_WHITE = 5;
	public static final int TYPE_ROUND_BLUE = 6;
	public static final int TYPE_ROUND_GREEN = 7;
	public static final int TYPE_ROUND_PINK = 8;
	public static final int TYPE_ROUND_PURPLE = 9;
	public static final int TYPE_ROUND_ORANGE = 10;
	public static final int TYPE_ROUND_YELLOW = 11;
	public static final int TYPE_HEAR_GREEN = 12;
	public static final int TYPE_HEAR_RED = 13;
	public static final int TYPE_HEAR_WHITE = 14;
	public static final int TYPE_FINAL_STAR = 15;
	
	public static final int MIN_SELECTION = 2;
	public static final int MIN_SUB_SELECTION = 1;
	
	/**
	 * The board has at most 9 rows by 7 columns, which is 63 cells.
	 */
	public static final int JEWELS_BOARD_ROW_MAX = 9;
	public static final int JEWELS_BOARD_COL_MAX = 7;
}
