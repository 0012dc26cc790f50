/*
 * Stand-in for JOGL 1.1.1's javax.media.opengl.GL, whose natives no registry
 * serves: the constants and calls that kw4h.Renderer uses, each handed on to
 * JOGL 2.6's GL2.
 */
package javax.media.opengl;

import com.jogamp.opengl.GL2;

public class GL {
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_LINE_SMOOTH = GL2.GL_LINE_SMOOTH;
	public static final int GL_LINE_SMOOTH_HINT = GL2.GL_LINE_SMOOTH_HINT;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_BLEND = GL2.GL_BLEND;
	public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;
	public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_LEQUAL = GL2.GL_LEQUAL;
	public static final int GL_LINES = GL2.GL_LINES;
	public static final int GL_POINTS = GL2.GL_POINTS;
	public static final int GL_QUADS = GL2.GL_QUADS;

	private GL2 gl;

	/**
	 * JOGL 1.1.1 defines GL as an interface that the library implements, while here it is a class
	 * around one GL2, and each call goes to that GL2, whose context must be current, as for any
	 * OpenGL call.
	 */
	public GL(GL2 gl) {
		this.gl = gl;
	}

	public void glClear(int mask) {
		gl.glClear(mask);
	}

	public void glClearColor(float r, float g, float b, float a) {
		gl.glClearColor(r, g, b, a);
	}

	public void glClearDepth(double depth) {
		gl.glClearDepth(depth);
	}

	public void glEnable(int cap) {
		gl.glEnable(cap);
	}

	public void glDisable(int cap) {
		gl.glDisable(cap);
	}

	public void glBlendFunc(int sfactor, int dfactor) {
		gl.glBlendFunc(sfactor, dfactor);
	}

	public void glShadeModel(int mode) {
		gl.glShadeModel(mode);
	}

	public void glHint(int target, int mode) {
		gl.glHint(target, mode);
	}

	public void glDepthFunc(int func) {
		gl.glDepthFunc(func);
	}

	public void glFlush() {
		gl.glFlush();
	}

	public void glViewport(int x, int y, int width, int height) {
		gl.glViewport(x, y, width, height);
	}

	public void glMatrixMode(int mode) {
		gl.glMatrixMode(mode);
	}

	public void glLoadIdentity() {
		gl.glLoadIdentity();
	}

	public void glPushMatrix() {
		gl.glPushMatrix();
	}

	public void glPopMatrix() {
		gl.glPopMatrix();
	}

	public void glTranslated(double x, double y, double z) {
		gl.glTranslated(x, y, z);
	}

	public void glOrtho(double left, double right, double bottom, double top,
			double near, double far) {
		gl.glOrtho(left, right, bottom, top, near, far);
	}

	public void glColor3f(float r, float g, float b) {
		gl.glColor3f(r, g, b);
	}

	public void glColor4f(float r, float g, float b, float a) {
		gl.glColor4f(r, g, b, a);
	}

	public void glPointSize(float size) {
		gl.glPointSize(size);
	}

	public void glBegin(int mode) {
		gl.glBegin(mode);
	}

	public void glEnd() {
		gl.glEnd();
	}

	public void glVertex2f(float x, float y) {
		gl.glVertex2f(x, y);
	}

	public void glVertex3d(double x, double y, double z) {
		gl.glVertex3d(x, y, z);
	}

	public void glRasterPos2d(double x, double y) {
		gl.glRasterPos2d(x, y);
	}

	public void glRasterPos3d(double x, double y, double z) {
		gl.glRasterPos3d(x, y, z);
	}
}
