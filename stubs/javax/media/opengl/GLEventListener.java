/*
 * Stand-in for JOGL 1.1.1's javax.media.opengl.GLEventListener: the callbacks
 * that GLCanvas makes.
 */
package javax.media.opengl;

/**
 * No displayChanged here, unlike JOGL 1.1.1's interface.
 */
public interface GLEventListener {
	public void init(GLAutoDrawable drawable);

	public void display(GLAutoDrawable drawable);

	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
			int height);
}
