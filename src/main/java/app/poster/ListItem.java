package app.poster;

/**
 * One slideshow slot: the game, its icon texture and the scene made from it in loadItems.
 */
public class  ListItem {
	public GameInfo game   = null;
	public bu.b_2 texture  = null;
	public bk.d_2 scene = null; 
}
