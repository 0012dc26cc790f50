/*
 * Drives the running map window. One Evemap serves every test: fields of the window and the
 * renderer are read by reflection, mouse and wheel events go to the canvas, keys go straight to
 * the renderer, and buttons and combo boxes are worked on the Swing event thread. Results are
 * checked in the renderer's fields or in screenshots, counting pixels of a given colour. Since the
 * tests share one window, each toggle test turns its view on with a button and off again with the
 * matching key, and the route test removes the waypoints it adds. Timing rests on fixed sleeps.
 */
package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

// The real program under a display (Xvfb), in target/work with a copy of database/.
public class EvemapTest {
	private static Evemap app;
	private static Renderer renderer;
	/**
	 * Captured once in start, before any test moves the camera, so startShowsTheMap sees the
	 * opening view whatever order the tests run in.
	 */
	private static BufferedImage firstFrame;

	@BeforeClass
	public static void start() throws Exception {
		app = new Evemap();
		renderer = (Renderer) get(app, "renderer");
		// Waits at most 200 × 100 ms = 20 s for the renderer to get its DBReader, so the first
		// capture shows the loaded map; if it never comes, the loop just ends.
		for (int i = 0; i < 200 && renderer.getDBReader() == null; i++)
			Thread.sleep(100);
		firstFrame = shot();
	}

	private static Object get(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field inherited from a
		// superclass throws NoSuchFieldException; setAccessible lets private fields be read.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static double view(String name) throws Exception {
		return ((Double) get(renderer, name)).doubleValue();
	}

	private static BufferedImage shot() throws Exception {
		// The half-second pause gives the renderer time to draw the newest state before the
		// canvas's on-screen rectangle is captured.
		Thread.sleep(500);
		Rectangle r = new Rectangle(app.canvas.getLocationOnScreen(),
				app.canvas.getSize());
		return new Robot().createScreenCapture(r);
	}

	// pixels of colour rgb, drawn over black at half strength or more
	private static int count(BufferedImage img, int rgb) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				int p = img.getRGB(x, y);
				// Picks the strongest channel of rgb (shift 0, 8 or 16; on a tie the lower shift
				// stays), and k is the pixel's share of it. E.g. for 0x7f0000 top is 16, and pixel
				// 0x400000 gives k = 64/127 ≈ 0.504, which passes; then red differs by 0, and
				// green and blue must be within 4 of zero.
				int top = 0;
				for (int s = 0; s <= 16; s += 8)
					if ((rgb >> s & 255) > (rgb >> top & 255))
						top = s;
				double k = (double) (p >> top & 255) / (rgb >> top & 255);
				boolean match = k >= 0.5;
				for (int s = 0; s <= 16; s += 8)
					match &= Math.abs((p >> s & 255) - k * (rgb >> s & 255)) <= 4;
				if (match)
					n++;
			}
		return n;
	}

	private static int rgb(float[] c) {
		// Rounds each 0..1 channel to 0..255 and packs 0xRRGGBB, e.g. {1, 0.5, 0} gives 255, 128,
		// 0, that is 0xff8000.
		return Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8
				| Math.round(c[2] * 255);
	}

	private static boolean same(BufferedImage a, BufferedImage b) {
		// Both images come from shot on the same canvas, so their sizes agree; b must be at least
		// as large as a, or getRGB throws.
		for (int x = 0; x < a.getWidth(); x++)
			for (int y = 0; y < a.getHeight(); y++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					return false;
		return true;
	}

	private static void onEdt(Runnable r) throws Exception {
		// invokeAndWait blocks until the event thread has run r, so the test sees the effect of
		// the click or selection before it goes on.
		SwingUtilities.invokeAndWait(r);
	}

	private static void click(String button) throws Exception {
		final AbstractButton b = (AbstractButton) get(app, button);
		onEdt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	private static void key(int code) throws Exception {
		// Calls the renderer's handler directly on the test thread instead of posting the event,
		// so the key takes effect at once.
		renderer.keyPressed(new KeyEvent(app.canvas, KeyEvent.KEY_PRESSED, 0, 0,
				code, KeyEvent.CHAR_UNDEFINED));
	}

	private static void mouse(int id, int x, int y, int button)
			throws Exception {
		// dispatchEvent delivers the event to the canvas at once; the 100 ms sleep spaces out the
		// press, drag and release.
		app.canvas.dispatchEvent(new MouseEvent(app.canvas, id, 0, 0, x, y, 1,
				false, button));
		Thread.sleep(100);
	}

	private static void wheel(int rotation) throws Exception {
		// One unit-scroll step at (300, 300); a negative rotation raises viewZ, as
		// mouseMovesTheCamera checks.
		app.canvas.dispatchEvent(new MouseWheelEvent(app.canvas,
				MouseEvent.MOUSE_WHEEL, 0, 0, 300, 300, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
		Thread.sleep(100);
	}

	// zooms in to depth z, then drags the map so the camera is over x, y
	private static void moveTo(double x, double y, double z) throws Exception {
		while (view("viewZ") < z)
			wheel(-1);
		// Assumes drag speed in map units per pixel grows with depth, with a floor of 0.2. E.g.
		// viewZ -200 gives max(0.2, 0.242) = 0.242, so 12 units in x take round(49.5) = 50 pixels;
		// screen y grows downward, so dy uses viewY minus y.
		double accel = Math.max(0.2, -view("viewZ") / 825.0);
		int dx = (int) Math.round((x - view("viewX")) / accel);
		int dy = (int) Math.round((view("viewY") - y) / accel);
		mouse(MouseEvent.MOUSE_PRESSED, 300, 300, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 300 + dx, 300 + dy, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 300 + dx, 300 + dy, MouseEvent.BUTTON1);
	}

	@Test
	public void startShowsTheMap() {
		assertEquals("EvE Map - v0.4", app.frame.getTitle());
		assertTrue(app.frame.isVisible());
		assertTrue(count(firstFrame, 0x666699) > 0); // systems
		assertTrue(count(firstFrame, 0x7f007f) > 0); // jumps between regions
		assertTrue(count(firstFrame, 0x7f0000) > 0); // between constellations
		assertTrue(count(firstFrame, 0x00007f) > 0); // inside one
		assertTrue(count(firstFrame, 0x808080) > 0); // region names
		assertTrue(count(firstFrame, 0xe6e6e6) > 0); // shortcut box
	}

	@Test
	public void mouseMovesTheCamera() throws Exception {
		double z = view("viewZ");
		wheel(-1);
		assertTrue(view("viewZ") > z);
		double x = view("viewX");
		mouse(MouseEvent.MOUSE_PRESSED, 300, 300, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 340, 300, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 340, 300, MouseEvent.BUTTON1);
		assertTrue(view("viewX") > x);
		z = view("viewZ");
		mouse(MouseEvent.MOUSE_PRESSED, 300, 300, MouseEvent.BUTTON1);
		// With button 1 held, pressing button 3 and dragging up 40 pixels must lower viewZ, the
		// opposite of a wheel step in.
		mouse(MouseEvent.MOUSE_PRESSED, 300, 300, MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_DRAGGED, 300, 260, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 300, 260, MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_RELEASED, 300, 260, MouseEvent.BUTTON1);
		assertTrue(view("viewZ") < z);
	}

	@Test
	public void flattenShrinksHeightsAndGrowsThemBack() throws Exception {
		// The button flattens heights to 0 and the F key restores 1; the 2 s sleeps let each
		// change reach its end value before it is read.
		click("flatButton");
		Thread.sleep(2000);
		assertEquals(0.0, view("heightScale"), 0.0);
		key(KeyEvent.VK_F);
		Thread.sleep(2000);
		assertEquals(1.0, view("heightScale"), 0.0);
	}

	@Test
	public void outlinesShowOnlyTheRegionInFront() throws Exception {
		// These regions only supply the outline colours that ids 1 and 2 always give.
		int heimatar = rgb(new Region(1, "Heimatar", 0, 0, 0).color);
		int metropolis = rgb(new Region(2, "Metropolis", 0, 0, 0).color);
		moveTo(120, 80, -200); // over Heimatar
		click("outlineButton");
		BufferedImage outlined = shot();
		key(KeyEvent.VK_O);
		assertTrue(count(outlined, heimatar) > 0);
		// Only the region under the camera is outlined; after the O key the later shot must show
		// none of its colour.
		assertEquals(0, count(outlined, metropolis));
		assertEquals(0, count(shot(), heimatar));
	}

	@Test
	public void systemNamesShowNearTheCamera() throws Exception {
		moveTo(120, 80, -200);
		BufferedImage plain = shot();
		click("systemButton");
		BufferedImage named = shot();
		key(KeyEvent.VK_N);
		// Names must change the picture, and once the N key turns them off the frame must match
		// the plain one pixel for pixel.
		assertFalse(same(plain, named));
		assertTrue(same(plain, shot()));
	}

	@Test
	public void securityStatusColoursTheSystems() throws Exception {
		assertEquals(0, count(shot(), 0x99ff00));
		click("secstatButton");
		assertTrue(count(shot(), 0x99ff00) > 0); // Rens, 1.0
		key(KeyEvent.VK_S);
		assertEquals(0, count(shot(), 0x99ff00));
	}

	private static void enter(String name, final String text) throws Exception {
		final JComboBox box = (JComboBox) get(app, name);
		onEdt(new Runnable() {
			public void run() {
				box.getEditor().setItem(text);
				box.actionPerformed(new ActionEvent(box.getEditor(), 0, ""));
			}
		});
	}

	private static void select(final String box, final Object item)
			throws Exception {
		final Object c = get(app, box);
		onEdt(new Runnable() {
			public void run() {
				if (c instanceof JList)
					((JList) c).setSelectedValue(item, false);
				else
					((JComboBox) c).setSelectedItem(item);
			}
		});
	}

	private static String route() throws Exception {
		String names = "";
		for (Iterator i = ((Vector) get(renderer, "travelJumps")).iterator(); i
				.hasNext();)
			for (Iterator y = ((Vector) i.next()).iterator(); y.hasNext();)
				names += ((SolarSystem) y.next()).name + " ";
		return names.trim();
	}

	@Test
	public void routeRunsThroughTheWaypoints() throws Exception {
		enter("wpBox", "Ren");
		// Typing part of a name and firing the editor's action fills the box with matches; after
		// "Ha" it holds three items.
		enter("wpBox", "Ha");
		assertEquals(3, ((JComboBox) get(app, "wpBox")).getItemCount());
		enter("wpBox", "Ey");
		enter("wpBox", "Ey");
		// Only Rens and Eystur become waypoints: "Ha" adds none, and the second "Ey" adds no
		// second Eystur.
		assertEquals("[Rens, Eystur]", renderer.travelSystems.toString());
		click("avoidLowRadio");
		// The avoid-low choice routes through Frarn and avoid-high through Auga, so the route
		// depends on which band is avoided.
		assertEquals("Rens Frarn Eystur", route());
		click("avoidHighRadio");
		assertEquals("Rens Auga Eystur", route());
		select("wpBox", "Hek");
		click("wpAddButton");
		select("wpBox", "Hek");
		click("wpAddButton");
		select("wpBox", "Nowhere");
		click("wpAddButton");
		assertEquals("[Rens, Eystur, Hek]", renderer.travelSystems.toString());
		// Hek is added once despite two clicks and Nowhere not at all; route joins the legs, so
		// Eystur ends one leg and starts the next.
		assertEquals("Rens Auga Eystur Eystur Frarn Hek", route());
		select("wpList", "Rens");
		click("wpRemoveButton");
		select("wpList", "Hek");
		click("wpRemoveButton");
		// With a single waypoint left there is no leg, so the route is empty; removing Eystur too
		// leaves an empty list for other tests.
		assertEquals("", route());
		select("wpList", "Eystur");
		click("wpRemoveButton");
	}

	@Test
	public void findMarksTheSystem() throws Exception {
		// The count taken before lets the test measure only the orange the search adds, over 500
		// pixels, and check that a second click takes all of it away.
		int before = count(shot(), 0xff7f00);
		enter("searchBox", "Hek");
		assertTrue(renderer.travelSystems.isEmpty());
		click("searchButton");
		assertTrue(count(shot(), 0xff7f00) > before + 500);
		click("searchButton");
		assertEquals(before, count(shot(), 0xff7f00));
	}
}
