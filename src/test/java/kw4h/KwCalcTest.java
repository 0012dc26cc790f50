/*
 * Builds a small jump graph of one-letter systems joined in both directions and checks that
 * KwCalc.calcJumps picks the fewest-jumps route from A to D or the route through the preferred
 * security, and that calcViewAngle gives the angle between a point and the view axis.
 */
package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class KwCalcTest {
	private static Hashtable jumps = new Hashtable();
	private static Hashtable systems = new Hashtable();

	// joins the systems one after the other, both ways
	private static void path(String names, double security) {
		SolarSystem prev = null;
		for (int i = 0; i < names.length(); i++) {
			// A letter used again (A, D, X) maps to the same system, so separate paths meet there;
			// a new system takes the security of the first path that names it.
			SolarSystem sys = (SolarSystem) systems.get(names.substring(i, i + 1));
			if (sys == null) {
				sys = new SolarSystem(i, 0, 0, 0, 1, 1, names.substring(i, i + 1),
						security);
				systems.put(sys.name, sys);
				jumps.put(sys, new Vector());
			}
			if (prev != null) {
				((Vector) jumps.get(prev)).add(sys);
				((Vector) jumps.get(sys)).add(prev);
			}
			prev = sys;
		}
	}

	static {
		path("A", 0.5);
		path("D", 0.5);
		path("AHIJD", 0.8); // highsec, 4 jumps
		path("ALMND", 0.1); // lowsec, 4 jumps
		path("AX", 0.7);
		path("XYD", -0.3); // mixed, 3 jumps
	}

	private String route(int avoidance) {
		Vector path = new KwCalc().calcJumps(jumps, (SolarSystem) systems
				.get("A"), (SolarSystem) systems.get("D"), avoidance);
		String names = "";
		for (int i = 0; i < path.size(); i++)
			names += ((SolarSystem) path.get(i)).name;
		return names;
	}

	@Test
	public void routeTakesFewestJumpsOrPreferredSecurity() {
		// The path comes back from D to A: 0 takes the 3-jump route over X and Y, 1 the 0.8 path
		// and 2 the 0.1 path, both 4 jumps.
		assertEquals("DYXA", route(0));
		assertEquals("DJIHA", route(1));
		assertEquals("DNMLA", route(2));
	}

	@Test
	public void viewAngleIsTheAngleOffTheViewAxis() {
		// With the first three arguments at the origin, a point on the z axis gives 0; (3,4,5) is
		// 5 off the axis over 5 along it, atan(1) = 45°, and (3,0,1) gives atan(3) ≈ 71.57°.
		assertEquals(0.0, KwCalc.calcViewAngle(0, 0, 0, 0, 0, 10), 1e-9);
		assertEquals(45.0, KwCalc.calcViewAngle(0, 0, 0, 3, 4, 5), 1e-9);
		double side = KwCalc.calcViewAngle(0, 0, 0, 3, 0, 1);
		assertEquals(71.57, side, 0.01);
		assertTrue(side > 25.0);
	}
}
