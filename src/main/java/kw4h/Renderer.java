/*
 * Renders an interactive 3D star map of solar systems, their jump links, region labels and
 * outlines, and planned travel routes, then overlays 2D text panels. The first display call loads
 * systems, jumps and regions through DBReader and computes one hull per region before any drawing.
 * Mouse and key handlers only record pending moves or flip flags; the next display call applies
 * them, rebuilding the projection matrix that holds the camera offset. Waypoint names in
 * travelSystems feed calcWaypoints, which stores one jump path per consecutive pair in travelJumps
 * for the path and menu drawers.
 */
package kw4h;

import com.sun.opengl.util.GLUT;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

public class Renderer implements GLEventListener, MouseListener,
		MouseMotionListener, KeyListener, MouseWheelListener {

	private GLU glu;

	private GLUT glut;
	/**
	 * Distance from the camera within which system names are drawn when name labels are on.
	 */
	private static final double SYSRANGE = 200.0;
	/**
	 * Distance from the camera within which region outlines are drawn when outlines are on.
	 */
	private static final double REGIONRANGE = 450.0;

	private DBReader dbReader;

	private Hashtable solarSystems;

	private Hashtable systemJumps;

	private Hashtable regions;

	/**
	 * Maps each Region to its hull point list, filled once in doInit and read by drawConvex.
	 */
	private Hashtable convexSystems;

	/**
	 * One Vector of SolarSystem per leg between consecutive waypoints, rebuilt by calcWaypoints.
	 */
	private Vector travelJumps;

	/**
	 * Waypoint system names in travel order, compared by exact name when labelling and marking
	 * systems.
	 */
	public Vector travelSystems;

	private int avoidance = 0;

	private String searchedSystem = null;

	/**
	 * Vertical scale from 0.0 (flat) to 1.0, stepped toward the drawFlat target each frame so
	 * flattening animates.
	 */
	private double heightScale = 1.0;

	private boolean drawFlat = false;

	private boolean tactical = false;

	private boolean drawSystemNames = false;

	private boolean isReady = false;

	private boolean drawOutlines = false;

	private boolean showSecStat = false;

	private double width;

	private double height;

	long lastFrameTime;

	/**
	 * Last mouse position of the current drag; -1 in both coordinates means no drag anchor is set.
	 */
	private int mStartX;

	private int mStartY;

	/**
	 * Pending camera moves in pixels (or wheel units), applied and zeroed by the next setupView.
	 */
	private int mMoveX;

	private int mMoveY;

	private int mMoveZ;

	/**
	 * Number of mouse buttons currently held; one held button pans, two or more zoom.
	 */
	private int btnsPressed = 0;

	/**
	 * Camera offset applied as a translation on the projection matrix; viewZ is kept at or below
	 * zero.
	 */
	private double viewX;

	private double viewY;

	private double viewZ;

	public Renderer(int width, int height) {
		solarSystems = new Hashtable();
		systemJumps = new Hashtable();
		regions = new Hashtable();
		convexSystems = new Hashtable();
		travelJumps = new Vector();
		this.width = width;
		this.height = height;

		glu = new GLU();
		glut = new GLUT();
	}

	public void init(GLAutoDrawable drawable) {
	}

	public void display(GLAutoDrawable drawable) {
		// Loading runs lazily on the first frame because doInit needs a live GL context.
		if (!isReady) {
			GL gl = drawable.getGL();
			doInit(gl);
		}

		if (isReady) {
			// Get the GL corresponding to the drawable we are animating //
			GL gl = drawable.getGL();

			gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

			setupView(gl);

			gl.glMatrixMode(GL.GL_MODELVIEW);
			gl.glLoadIdentity();
			setHeightScale();
			drawSystemJumps(gl);
			drawSolarSystems(gl);
			drawRegions(gl);
			drawTravelPath(gl);
			draw2d(gl);
			gl.glFlush();
		}
	}

	public void displayChanged(GLAutoDrawable drawable,
			boolean modeChanged, boolean deviceChanged) {
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
			int height) {
		// Get the GL corresponding to the drawable we are animating //
		GL gl = drawable.getGL();

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();

		// The camera offset lives in the projection matrix, so a resize rebuilds it and reapplies
		// the current translation.
		glu.gluPerspective(60.0, (double) width / height, 5.0, 800000.0);
		gl.glTranslated(viewX, viewY, viewZ);
		gl.glViewport(0, 0, width, height);

		this.width = width;
		this.height = height;
	}

	/**
	 * Loads all map data, builds region hulls and sets initial GL state; must finish before any
	 * draw method runs, since they read the tables it fills.
	 */
	private void doInit(GL gl) {
		dbReader = new DBReader();
		solarSystems = dbReader.getSolarSystems();
		systemJumps = dbReader.getSystemJumps(solarSystems);

		regions = dbReader.getRegions();
		travelSystems = new Vector();
		
		// setup convex hulls
		ConvHull hullCalc = new ConvHull(solarSystems);
		Region r;
		Vector rResult;
		for (Enumeration num = regions.elements(); num.hasMoreElements();) {
			r = (Region) num.nextElement();
			rResult = hullCalc.calculate(r);
			// The hull result is cloned before storing, so each region keeps its own Vector.
			convexSystems.put(r, rResult.clone());
		}

		mStartX = -1;
		mStartY = -1;
		// A nonzero pending X move forces setupView to build the projection and camera translation
		// on the first frame.
		mMoveX = 1;
		mMoveY = 0;
		mMoveZ = 0;

		viewX = 1.0;
		viewY = 0.0;
		viewZ = -500.0;

		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glClearDepth(1.0);
		gl.glEnable(GL.GL_LINE_SMOOTH);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		gl.glShadeModel(GL.GL_SMOOTH);
		gl.glHint(GL.GL_LINE_SMOOTH_HINT, GL.GL_NICEST);

		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDepthFunc(GL.GL_LEQUAL);

		// This projection is replaced on the first frame by setupView, because mMoveX was set to 1
		// above.
		glu.gluPerspective(60.0, width / height, 1.0, 500.0);
		isReady = true;
	}

	/**
	 * Rebuilds the projection only when a move is pending; otherwise the matrix from the previous
	 * frame, camera translation included, is reused as is.
	 */
	private void setupView(GL gl) {
		if ((mMoveX != 0) || (mMoveY != 0) || (mMoveZ != 0)) {
			gl.glMatrixMode(GL.GL_PROJECTION);
			gl.glLoadIdentity();
			glu.gluPerspective(60.0, width / height, 5.0, 800000.0);
			gl.glViewport(0, 0, (int) width, (int) height);

			// Move speed grows with distance: at viewZ -500 accel is about -0.606, so one pixel
			// pans 0.606 units; closer than viewZ -165 it is held at -0.2 so movement never
			// stalls.
			double accel = viewZ / 825.0;
			if (accel >= -0.2) {
				accel = -0.2;
			}
			viewX = viewX + mMoveX * (-accel);
			viewY = viewY + mMoveY * (accel);
			viewZ = viewZ + mMoveZ * (-accel);
			if (viewZ > 0.0) {
				viewZ = 0.0;
			}
			// Reset moves!
			mMoveX = 0;
			mMoveY = 0;
			mMoveZ = 0;
			gl.glTranslated(viewX, viewY, viewZ);
		}
	}

	/**
	 * Switches to a pixel-based orthographic projection with y pointing down, then pops it so the
	 * camera projection survives into the next frame.
	 */
	private void draw2d(GL gl) {
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrtho(0, width, height, 0, -1, 1);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		drawJumpsMenu(gl);
		drawShortcuts(gl);
		drawCopyright(gl);
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);
	}

	/**
	 * Lists every system of every route leg with its security and waypoint marks, one 16-pixel row
	 * per system.
	 */
	private void drawJumpsMenu(GL gl) {
		if (travelJumps.size() > 0) {
			// draw border around menu
			gl.glColor3f(0.9f, 0.9f, 0.9f);
			gl.glPointSize(1.0f);
			gl.glBegin(GL.GL_LINES);
			gl.glVertex2f(10.0f, 10.0f);
			gl.glVertex2f(130.0f, 10.0f);
			gl.glEnd();
			int num = 1;
			int wpnum = 1;
			SolarSystem sys;
			Vector v;
			Iterator i;
			for (Iterator y = travelJumps.iterator(); y.hasNext();) {
				v = (Vector) y.next();
				for (i = v.iterator(); i.hasNext();) {
					sys = (SolarSystem) i.next();
					double security = sys.security;
					if (security < 0.0) {
						security = 0.0;
					}
					// Keeps the first three characters, so 0.456 shows as "0.4"; negative security
					// was clamped to 0 first so it shows as "0.0".
					String sec = String.valueOf(security).substring(0, 3);
					// draw system
					gl.glRasterPos2d(15, 16 * num + 10);
					glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, sys.name);

					// draw security
					gl.glRasterPos2d(100, 16 * num + 10);
					glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "("
							+ sec + ")");
					// mark waypoint
					if (travelSystems.contains(sys.name)) {
						gl.glRasterPos2d(130, 16 * num + 10);
						glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10,
								"Waypoint " + String.valueOf(wpnum));
						wpnum++;
					}
					num++;
				}
			}
			gl.glRasterPos2d(190, 26);
			// Each leg lists both end systems, so jumps are rows minus legs: legs of 4 and 3
			// systems give num 8 and 8 - 1 - 2 = 5 jumps.
			glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, "Jumps: "
					+ String.valueOf(num - 1 - travelJumps.size()));
			// draw vertical
			gl.glBegin(GL.GL_LINES);
			gl.glVertex2f(10.0f, 10.0f);
			gl.glVertex2f(10.0f, num * 16 + 10);
			gl.glEnd();
		}
	}

	/**
	 * Right-aligned panel listing each keyboard toggle and its current value.
	 */
	private void drawShortcuts(GL gl) {
		// draw border around menu
		gl.glColor3f(0.9f, 0.9f, 0.9f);
		gl.glBegin(GL.GL_LINES);
		gl.glVertex2f((float) width - 10.0f, 10.0f);
		gl.glVertex2f((float) width - 170.0f, 10.0f);
		gl.glEnd();
		int i = 1;
		gl.glRasterPos2d(width - 170, 16 * i + 10);
		glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10,
				"(f) Flatten map: " + String.valueOf(drawFlat));
		i++;
		gl.glRasterPos2d(width - 170, 16 * i + 10);
		glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10,
				"(o) Draw outlines: " + String.valueOf(drawOutlines));
		i++;
		gl.glRasterPos2d(width - 170, 16 * i + 10);
		glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10,
				"(s) Security status: " + String.valueOf(showSecStat));
		i++;
		gl.glRasterPos2d(width - 170, 16 * i + 10);
		glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10,
				"(n) Solarsystem names: " + String.valueOf(drawSystemNames));
		i++;
		// draw vertical
		gl.glBegin(GL.GL_LINES);
		gl.glVertex2f((float) width - 10.0f, 10.0f);
		gl.glVertex2f((float) width - 10.0f, 16 * i + 10);
		gl.glEnd();
	}

	private void drawCopyright(GL gl) {
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.2f);
		gl.glRasterPos2d(width - 70, height - 5.0);
		glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10,
				"\u00a92007 Example Author");
	}

	/**
	 * Map y is height: it goes to the GL z axis scaled by heightScale, while map z goes to the GL
	 * y axis.
	 */
	private void drawLine(GL gl, double startx, double starty, double startz,
			double endx, double endy, double endz, float R, float G, float B) {
		gl.glColor3f(R, G, B);
		gl.glBegin(GL.GL_LINES);
		gl.glVertex3d(startx, startz, starty * heightScale); // start
		// vertex
		gl.glVertex3d(endx, endz, endy * heightScale); // end
		// vertex
		gl.glEnd();
	}

	private void drawSolarSystems(GL gl) {
		// Depth testing is off so points and labels are never hidden behind jump lines.
		gl.glDisable(GL.GL_DEPTH_TEST);
		SolarSystem sys;
		for (Enumeration num = solarSystems.elements(); num.hasMoreElements();) {
			sys = (SolarSystem) num.nextElement();
			// drawing rules
			if (sys.name.equalsIgnoreCase(searchedSystem)) {
				drawFoundSystem(gl, sys);
			}
			gl.glColor3f(0.4f, 0.4f, 0.6f);
			gl.glPointSize(2.0f);
			if (showSecStat) {
				gl.glPointSize(3.0f);
				gl.glColor3f(sys.color[0], sys.color[1], sys.color[2]);
			}
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3d(sys.x, sys.z, sys.y * heightScale);
			gl.glEnd();

			if ((drawSystemNames)
					&& (KwCalc.calcDistance(-sys.x, -sys.z, sys.y
							* heightScale, viewX, viewY, -viewZ) < SYSRANGE)) {
				gl.glColor3f(0.5f, 0.5f, 0.5f);
				gl.glRasterPos3d(sys.x + 0.25, sys.z, sys.y * heightScale);
				glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, sys.name);
			}
		}
		gl.glEnable(GL.GL_DEPTH_TEST);
	}

	/**
	 * Draws every jump once per neighbour entry: purple between regions, red between
	 * constellations of one region, blue inside a constellation.
	 */
	private void drawSystemJumps(GL gl) {
		SolarSystem from;
		SolarSystem to;
		Vector toSystems;
		Iterator it;
		float R;
		float G;
		float B;
		for (Enumeration num = systemJumps.keys(); num.hasMoreElements();) {
			from = (SolarSystem) num.nextElement();
			toSystems = (Vector) systemJumps.get(from);
			for (it = toSystems.iterator(); it.hasNext();) {
				to = (SolarSystem) it.next();
				if (from.regionID != to.regionID) {
					R = 0.5f;
					G = 0.0f;
					B = 0.5f;
				} else if (from.constellationID != to.constellationID) {
					R = 0.5f;
					G = 0.0f;
					B = 0.0f;
				} else {
					R = 0.0f;
					G = 0.0f;
					B = 0.5f;
				}
				drawLine(gl, from.x, from.y, from.z, to.x, to.y, to.z, R, G, B);
				// Depth testing is off only around labels so waypoint names stay visible; a
				// waypoint name may be drawn once per jump touching it.
				gl.glDisable(GL.GL_DEPTH_TEST);
				if (travelSystems.contains(from.name)) {
					gl.glColor3f(0.5f, 0.5f, 0.5f);
					gl.glRasterPos3d(from.x + 0.25, from.z, from.y
							* heightScale);
					glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, from.name);
				}
				if (travelSystems.contains(to.name)) {
					gl.glColor3f(0.5f, 0.5f, 0.5f);
					gl.glRasterPos3d(to.x + 0.25, to.z, to.y * heightScale);
					glut.glutBitmapString(GLUT.BITMAP_HELVETICA_10, to.name);
				}
				gl.glEnable(GL.GL_DEPTH_TEST);
			}
		}
	}

	/**
	 * Draws each leg as orange line segments joining consecutive systems.
	 */
	private void drawTravelPath(GL gl) {
		float R = 1.0f;
		float G = 0.5f;
		float B = 0.0f;
		Iterator y;
		Iterator i;
		Vector vec;
		SolarSystem prev;
		SolarSystem next;
		for (i = travelJumps.iterator(); i.hasNext();) {
			vec = (Vector) i.next();
			prev = null;
			next = null;
			for (y = vec.iterator(); y.hasNext();) {
				// The first pass takes two systems so the first segment has both ends.
				if (prev == null) {
					prev = (SolarSystem) y.next();
				}
				next = (SolarSystem) y.next();
				drawLine(gl, prev.x, prev.y, prev.z, next.x, next.y,
						next.z, R, G, B);
				prev = next;
			}
		}
	}

	private void drawFoundSystem(GL gl, SolarSystem sys) {
		float R = 1.0f;
		float G = 0.5f;
		float B = 0.0f;
		// draw line X
		drawLine(gl, sys.x - 100000, sys.y, sys.z, sys.x + 100000, sys.y,
				sys.z, R, G, B);
		// draw line Z
		drawLine(gl, sys.x, sys.y, sys.z - 100000, sys.x, sys.y, sys.z + 100000,
				R, G, B);

	}
	

	/**
	 * With outlines off every region name is drawn; with outlines on, only regions within
	 * REGIONRANGE and within 25 degrees either side of the view direction get a hull and a name.
	 */
	private void drawRegions(GL gl) {
		Region region;
		Enumeration num = regions.elements();
		for (; num.hasMoreElements();) {
			region = (Region) num.nextElement();
			if (region != null) {
				if (drawOutlines) {
					if (KwCalc.calcDistance(-region.x, -region.z, region.y
							* heightScale, viewX, viewY, -viewZ) < REGIONRANGE) {
						double angle = KwCalc.calcViewAngle(viewX, viewY, -viewZ,
								-region.x, -region.z, region.y);
						if ((angle < 25.0) && (angle > -25.0)) {
							drawConvex(gl, region);
							gl.glDisable(GL.GL_DEPTH_TEST);
							gl.glColor3f(0.5f, 0.5f, 0.5f);
							gl.glRasterPos3d(region.x, region.z, region.y
									* heightScale);
							glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12,
									region.name);
							gl.glEnable(GL.GL_DEPTH_TEST);
						}
					}
				} else {
					gl.glDisable(GL.GL_DEPTH_TEST);
					gl.glColor3f(0.5f, 0.5f, 0.5f);
					gl.glRasterPos3d(region.x, region.z, region.y
							* heightScale);
					glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12,
							region.name);
					gl.glEnable(GL.GL_DEPTH_TEST);
				}
			}
		}
	}

	/**
	 * Moves heightScale 0.01 per frame toward 0.0 or 1.0, so a full flatten or restore takes 100
	 * frames, clamped at both ends.
	 */
	private void setHeightScale() {
		if (drawFlat && (heightScale > 0.0)) {
			heightScale -= 0.01;
			if (heightScale < 0.0) {
				heightScale = 0.0;
			}
		} else if (!drawFlat && (heightScale < 1.0)) {
			heightScale += 0.01;
			if (heightScale > 1.0) {
				heightScale = 1.0;
			}
		}
	}

	/**
	 * Finds both systems by case-insensitive name and asks KwCalc for a route; returns null if
	 * either name is not found, or if both names match the same system, since only the start
	 * branch is then taken.
	 */
	private Vector getTravelPath(String start, String end) {
		SolarSystem sysStart = null;
		SolarSystem sysEnd = null;
		Vector result = null;
		SolarSystem current = null;
		for (Enumeration num = solarSystems.elements(); num.hasMoreElements();) {
			current = (SolarSystem) num.nextElement();
			if (current.name.equalsIgnoreCase(start)) {
				sysStart = current;
			} else if (current.name.equalsIgnoreCase(end)) {
				sysEnd = current;
			}
		}
		if ((sysStart != null) && (sysEnd != null)) {
			KwCalc calculator = new KwCalc();
			result = calculator.calcJumps(systemJumps, sysStart, sysEnd,
					avoidance);
		}
		return result;
	}

	/**
	 * Rebuilds travelJumps from scratch with the given avoidance; fewer than two waypoints leave
	 * it empty.
	 */
	public void calcWaypoints(int avoidance) {
		this.avoidance = avoidance;
		travelJumps.clear();
		// travel the
		// travel list
		// one by one
		if (travelSystems.size() >= 2) {
			String prev = null;
			String next = null;
			Vector path;
			for (Iterator i = travelSystems.iterator(); i.hasNext();) {
				if (prev == null) {
					prev = (String) i.next();
				}
				next = (String) i.next();
				// Each leg is requested from the later waypoint to the earlier one; pairs with no
				// route are skipped, so travelJumps may hold fewer legs than waypoint pairs.
				path = getTravelPath(next, prev);
				if (path != null) {
					travelJumps.add(path);
				}
				prev = next;
			}
		}
	}

	/**
	 * Draws a region hull as two rings at the region's minZ and maxZ heights joined by translucent
	 * wall quads, with the closing edge from last to first point drawn after the loop.
	 */
	private void drawConvex(GL gl, Region curRegion) {
		Vector regHull = (Vector) convexSystems.get(curRegion);
		ConvexPoint previous = null;
		ConvexPoint p;
		Enumeration num = regHull.elements();
		for (; num.hasMoreElements();) {
			p = (ConvexPoint) num.nextElement();
			if (previous == null) {
				previous = p;
				// The first pass consumes two hull points so the first edge has a start and an
				// end.
				p = (ConvexPoint) num.nextElement();
			}
			drawLine(gl, previous.x, curRegion.minZ, previous.z,
					p.x, curRegion.minZ, p.z, curRegion.color[0],
					curRegion.color[1], curRegion.color[2]);
			drawLine(gl, previous.x, curRegion.maxZ, previous.z,
					p.x, curRegion.maxZ, p.z, curRegion.color[0],
					curRegion.color[1], curRegion.color[2]);
			// fill
			if (heightScale == 1.0) {
				gl.glColor4f(curRegion.color[0], curRegion.color[1],
						curRegion.color[2], 0.2f);
				gl.glBegin(GL.GL_QUADS);
				gl.glVertex3d(previous.x, previous.z, curRegion.minZ);
				gl.glVertex3d(p.x, p.z, curRegion.minZ);
				gl.glVertex3d(p.x, p.z, curRegion.maxZ);
				gl.glVertex3d(previous.x, previous.z, curRegion.maxZ);
				gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
				gl.glEnd();
			}
			previous = p;
		}
		p = (ConvexPoint) regHull.firstElement();
		ConvexPoint p2 = (ConvexPoint) regHull.lastElement();
		drawLine(gl, p2.x, curRegion.minZ - 0.01f, p2.z,
				p.x, curRegion.minZ, p.z - 0.01f, curRegion.color[0],
				curRegion.color[1], curRegion.color[2]);
		drawLine(gl, p2.x, curRegion.maxZ - 0.01f, p2.z,
				p.x, curRegion.maxZ, p.z - 0.01f, curRegion.color[0],
				curRegion.color[1], curRegion.color[2]);
		// fill
		if (heightScale == 1.0) {
			gl.glColor4f(curRegion.color[0], curRegion.color[1],
					curRegion.color[2], 0.2f);
			gl.glBegin(GL.GL_QUADS);
			gl.glVertex3d(p2.x, p2.z, curRegion.minZ);
			gl.glVertex3d(p.x, p.z, curRegion.minZ);
			gl.glVertex3d(p.x, p.z, curRegion.maxZ);
			gl.glVertex3d(p2.x, p2.z, curRegion.maxZ);
			gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnd();
		}
	}

	public void toggleFlat() {
		drawFlat = !drawFlat;
	}

	public void toggleOutline() {
		drawOutlines = !drawOutlines;
	}

	public void toggleSystem() {
		drawSystemNames = !drawSystemNames;
	}

	public void toggleTactical() {
		tactical = !tactical;
	}

	public void findSystem(String sys) {
		searchedSystem = sys;
	}

	public DBReader getDBReader() {
		return dbReader;
	}

	public void toggleSecStat() {
		showSecStat = !showSecStat;
	}

	public void mouseClicked(MouseEvent arg0) {

	}

	public void mouseEntered(MouseEvent arg0) {

	}

	public void mouseExited(MouseEvent arg0) {

	}

	/**
	 * Button 1, or button 3 when it is the only one held, sets the pan anchor if none exists; a
	 * further button while two or more are held resets the anchor for zooming.
	 */
	public void mousePressed(MouseEvent e) {
		btnsPressed++;
		if ((e.getButton() == 1)
				|| ((e.getButton() == 3 && btnsPressed == 1))) {
			if ((mStartX == -1) && (mStartY == -1)) {
				mStartX = e.getX();
				mStartY = e.getY();
			}
		} else if (btnsPressed >= 2) {
			mStartX = e.getX();
			mStartY = e.getY();
		}
	}

	public void mouseReleased(MouseEvent e) {
		mStartX = -1;
		mStartY = -1;
		// The anchor is cleared on any release, so a drag with buttons still held waits for a new
		// press to resume.
		btnsPressed--;
	}

	/**
	 * One held button turns drag deltas into X/Y pans; two or more turn vertical movement into
	 * zoom, and the anchor is advanced so each event adds only its own delta.
	 */
	public void mouseDragged(MouseEvent e) {
		if ((mStartX != -1) && (mStartY != -1) && (btnsPressed == 1)) {
			int newx = e.getX();
			int newy = e.getY();
			mMoveX = newx - mStartX;
			mMoveY = newy - mStartY;
			mStartX = newx;
			mStartY = newy;
		} else if ((mStartX != -1) && (mStartY != -1) && (btnsPressed >= 2)) {
			int newx = e.getX();
			int newy = e.getY();
			mMoveZ = newy - mStartY;
			mStartX = newx;
			mStartY = newy;
		}
	}

	public void mouseMoved(MouseEvent e) {
		// A move reporting no button resets the count, so it returns to zero between drags.
		if (e.getButton() == 0) {
			btnsPressed = 0;
		}
	}

	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_S:
			toggleSecStat();
			break;
		case KeyEvent.VK_F:
			toggleFlat();
			break;
		case KeyEvent.VK_N:
			toggleSystem();
			break;
		case KeyEvent.VK_O:
			toggleOutline();
			break;
		default:
			break;
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		// Each notch gives 30 zoom units: at viewZ -500 one notch toward the user sets -30, so
		// viewZ becomes about -500 - 30 * 0.606 = -518.2, farther away.
		mMoveZ = e.getWheelRotation() * -30;
	}
}
