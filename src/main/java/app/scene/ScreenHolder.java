package app.scene;

/**
 * Holds one scene reference, which may be null until set through the constructor or setScene.
 */
public  class ScreenHolder  extends ch.c_2{
	protected  aw.a_2   scene = null;
	
	public ScreenHolder() {
	}
	
	public ScreenHolder(aw.a_2  sc){
		this.scene=sc;
	}
	
	public final aw.a_2 getScene() {
		return scene;
	}

	public final void setScene(aw.a_2 scene) {
		this.scene = scene;
	}
	 
}
