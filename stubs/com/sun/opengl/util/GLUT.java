/*
 * Stand-in for JOGL 1.1.1's com.sun.opengl.util.GLUT: JOGL 2.6's GLUT, with
 * glutBitmapString and the Helvetica bitmap fonts.
 */
package com.sun.opengl.util;

public class GLUT extends com.jogamp.opengl.util.gl2.GLUT {
}
