/*
 * Stand-in for JOGL 1.1.1's com.sun.opengl.util.Animator: JOGL 2.6's
 * Animator, redrawing the canvas over and over.
 */
package com.sun.opengl.util;

import javax.media.opengl.GLCanvas;

public class Animator extends com.jogamp.opengl.util.Animator {
	public Animator(GLCanvas canvas) {
		super(canvas);
	}
}
