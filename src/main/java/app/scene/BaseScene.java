/*
 * Scene base that applies the same position, shared setting and blend mode in both constructors.
 */
package app.scene;

import bk.e_2;

import com.valberia.appext.activity.BaseGameApp;

import javax.microedition.khronos.opengles.GL10;

public class  BaseScene extends e_2 {

	public BaseScene(float width, float height,  bu.e_2 size) {
		
		super(width, height, size);
		f( 0f,
		0f);
		g(BaseGameApp.b);
		// Standard alpha blending: the source is weighted by its alpha and the destination by one
		// minus that alpha.
		b(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		 
	}
	public BaseScene(float width, float height,  bu.e_2 size,by.a_2 sp) {
		super( width,  height,  size,sp);
		f( 0f,
	             0f);
		g(BaseGameApp.b);
		b(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		 
	}

}
