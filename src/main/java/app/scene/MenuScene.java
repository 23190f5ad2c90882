package app.scene;

import com.valberia.appext.activity.BaseGameApp;

import javax.microedition.khronos.opengles.GL10;

public class  MenuScene extends bk.d_2 {

	/**
	 * Every constructor starts at position 0,0 and uses standard alpha blending, source alpha
	 * against one minus source alpha.
	 */
	public MenuScene(float width, float height, bu.b_2 tex) {
		
		super(width, height, tex);
		f( 0f,
		0f);
		g(BaseGameApp.b);
		b(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		 
	}
	public MenuScene(float width, float height, bu.b_2 tex,by.a_2 sp) {
		super( width,  height,  tex, sp);
		f( 0f,
	             0f);
		g(BaseGameApp.b);
		b(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		 
	}

}
