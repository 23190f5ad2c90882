package app.poster;

/**
 * When the fade-out ends, hands the faded item's scene to owner.b.
 */
class  BannerDoneCallback implements bj.i_2<bi.b_2>{
    final PosterSlideshow owner;
	private final ListItem item;
	BannerDoneCallback(PosterSlideshow o,ListItem item) {
		super();
		this.owner=o;
		this.item = item;
	}
	@Override
	public void a(ce.f_2 actor,bi.b_2 action) {
		owner.b(item.scene);
		 
	}	
}
