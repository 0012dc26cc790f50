/*
 * Stand-in for JOGL 1.1.1's javax.media.opengl.GLAutoDrawable: what a
 * GLEventListener is handed, giving the GL of the current frame.
 */
package javax.media.opengl;

/**
 * Only getGL here; JOGL 1.1.1's interface declares more.
 */
public interface GLAutoDrawable {
	public GL getGL();
}
