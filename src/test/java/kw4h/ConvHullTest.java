/*
 * Checks that ConvHull.calculate gives a region only the outer corners of its systems, leaves out
 * a far system with other constructor values, and stores the height range on the region.
 */
package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class ConvHullTest {
	@Test
	public void outlineHoldsTheCornersAndHeightRange() {
		Hashtable systems = new Hashtable();
		double[][] xyz = { { 0, 2, 0 }, { 10, -3, 0 }, { 10, 1, 10 },
				{ 0, 5, 10 }, { 5, 0, 5 }, { 4, 0, 8 } };
		for (int i = 0; i < xyz.length; i++)
			systems.put(i, new SolarSystem(i, xyz[i][0], xyz[i][1], xyz[i][2],
					1, 7, "S" + i, 0.5));
		systems.put(99, new SolarSystem(99, 50, 50, 50, 2, 8, "Away", 0.5));
		Region region = new Region(7, "Square", 5, 0, 5);

		Vector hull = new ConvHull(systems).calculate(region);

		// In x and z the six points form the square (0,0) to (10,10) with (5,5) and (4,8) inside,
		// so four corners remain; minZ and maxZ come from the y values, lowest -3 and highest 5.
		assertEquals(4, hull.size());
		for (int i = 0; i < hull.size(); i++) {
			ConvexPoint p = (ConvexPoint) hull.get(i);
			assertFalse(p.x == 5 || p.x == 4 || p.x == 50);
		}
		assertEquals(-3.0, region.minZ, 0.0);
		assertEquals(5.0, region.maxZ, 0.0);
	}
}
