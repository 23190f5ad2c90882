package com.valberia.appext.gamescore;

/**
 * The stored result of one level.
 */
public class ScoreValue {
	/**
	 * The only field getLevelScore fills.
	 */
	public int bestscore;
}
