/*
 * Stand-in for JOGL 1.1.1's javax.media.opengl.GLCanvas: JOGL 2.6's AWT canvas
 * on a GL2 profile, calling JOGL 1 listeners from JOGL 2's callbacks.
 */
package javax.media.opengl;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLProfile;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {
	public GLCanvas() {
		super(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
	}

	public void addGLEventListener(final GLEventListener listener) {
		final GLAutoDrawable drawable = new GLAutoDrawable() {
			public GL getGL() {
				return new GL(GLCanvas.this.getGL().getGL2());
			}
		};
		addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(com.jogamp.opengl.GLAutoDrawable d) {
				listener.init(drawable);
			}

			public void display(com.jogamp.opengl.GLAutoDrawable d) {
				listener.display(drawable);
			}

			public void reshape(com.jogamp.opengl.GLAutoDrawable d, int x,
					int y, int width, int height) {
				listener.reshape(drawable, x, y, width, height);
			}

			// JOGL 2's dispose callback is dropped here, since the JOGL 1.1.1 listener has no
			// dispose method to receive it.
			public void dispose(com.jogamp.opengl.GLAutoDrawable d) {
			}
		});
	}
}
