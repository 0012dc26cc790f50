/*
 * Builds the outline of one region's systems as a convex hull in the x/z plane, ignoring y except
 * for the region's y range. calculate collects the region's points and stores their y range on the
 * region. It then takes the lowest-z point as the start, sorts the rest by angle and walks them
 * with a turn test. The three vectors are instance state that each call reuses.
 */
package kw4h;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ConvHull {

	private Hashtable allSystems;
	private Vector points = new Vector();
	private Vector sortedPoints = new Vector();
	private Vector resultPoints = new Vector();

	public ConvHull(Hashtable solarSystems) {
		allSystems = solarSystems;
	}

	/**
	 * Expects at least two systems in the region, because with fewer, sortedPoints is empty when
	 * runThrough calls firstElement. The result is the resultPoints field itself, so the next call
	 * clears it.
	 */
	public Vector calculate(Region region) {
		points.clear();
		resultPoints.clear();
		sortedPoints.clear();

		Enumeration num = allSystems.elements();

		while (num.hasMoreElements()) {
			SolarSystem current = (SolarSystem) num.nextElement();
			if (current.regionID == region.id) {
				ConvexPoint point = new ConvexPoint(current.x, current.y,
						current.z);
				points.add(point);
			}
		}

		setMinMaxZ(region);
		
		// The start point leaves points, so it gets no angle and is not sorted; it stays first in
		// resultPoints, where calcAngles reads it.
		ConvexPoint extreme = findExtreme();
		points.remove(extreme);
		resultPoints.add(extreme);

		calcAngles();
		sortByAngle();
		runThrough();

		return resultPoints;
	}

	/**
	 * Scans y, not z, and hands the smallest and largest y to Region.setMinMax.
	 */
	private void setMinMaxZ(Region region) {
		double minZ = 999999999;
		double maxZ = -999999999;

		Enumeration num = points.elements();

		while (num.hasMoreElements()) {
			ConvexPoint current = (ConvexPoint) num.nextElement();
			if (current.y > maxZ)
				maxZ = current.y;
			if (current.y < minZ)
				minZ = current.y;
		}
		region.setMinMax(minZ, maxZ);
	}

	/**
	 * Ties keep the first point seen, since only a strictly smaller z replaces it; returns null
	 * when points is empty.
	 */
	private ConvexPoint findExtreme() {
		ConvexPoint extreme = null;
		Enumeration num = points.elements();

		while (num.hasMoreElements()) {
			if (extreme == null) {
				extreme = (ConvexPoint) num.nextElement();
				continue;
			}

			ConvexPoint current = (ConvexPoint) num.nextElement();
			if (current.z < extreme.z) {
				extreme = current;
			}
		}
		return extreme;
	}

	/**
	 * For example, a start at x=0, z=0 and a point at x=1, z=1 gives atan(1) = 45 degrees; a zero
	 * z offset with a nonzero x offset gives +90 or -90.
	 */
	private void calcAngles() {
		ConvexPoint extreme = (ConvexPoint) resultPoints.elements()
				.nextElement();
		Enumeration num = points.elements();

		while (num.hasMoreElements()) {
			ConvexPoint current = (ConvexPoint) num.nextElement();
			double width = (current.x - extreme.x);
			double height = (current.z - extreme.z);
			double angle = Math.toDegrees(Math.atan(width / height));
			current.setAngle(angle);

		}
	}

	/**
	 * Selection sort by descending angle that empties points; among equal angles the >= test takes
	 * the later one first.
	 */
	private void sortByAngle() {
		while (!points.isEmpty()) {
			ConvexPoint largest = null;

			Enumeration num = points.elements();

			while (num.hasMoreElements()) {
				ConvexPoint current = (ConvexPoint) num.nextElement();
				if (largest == null) {
					largest = current;
					continue;
				}

				if (current.angle >= largest.angle) {
					largest = current;
				}
			}
			points.remove(largest);
			sortedPoints.add(largest);
		}

	}

	/**
	 * A zero cross product replaces the last hull point as collinear, a positive one pushes, and a
	 * negative one pops until the turn is positive or two hull points remain.
	 */
	private void runThrough() {
		ConvexPoint second = (ConvexPoint) sortedPoints.firstElement();
		ConvexPoint top = (ConvexPoint) resultPoints.firstElement();
		resultPoints.add(second);
		sortedPoints.remove(second);
		top = (ConvexPoint) resultPoints.elementAt(1);
		second = (ConvexPoint) resultPoints.elementAt(0);

		Iterator i = sortedPoints.iterator();
		while (i.hasNext()) {
			ConvexPoint current = (ConvexPoint) i.next();
			double cProduct = crossProduct(second, top, current);
			if (cProduct == 0) {
				resultPoints.remove(resultPoints.lastElement());
				resultPoints.add(current);
				second = top;
				top = current;
			} else if (cProduct > 0) {
				resultPoints.add(current);
				second = top;
				top = current;
			} else {
				while (cProduct <= 0 && resultPoints.size() > 2) {
					int iSecond = resultPoints.indexOf(second);
					resultPoints.remove(top);
					top = second;
					second = (ConvexPoint) resultPoints.elementAt(iSecond - 1);
					cProduct = crossProduct(second, top, current);
				}
				resultPoints.add(current);
				second = top;
				top = current;
			}
		}
	}

	/**
	 * Turn test on x and z, for example p1 (0,0), p2 (1,0), p3 (1,1) gives 1*1 - 1*0 = 1, a left
	 * turn.
	 */
	private double crossProduct(ConvexPoint p1, ConvexPoint p2, ConvexPoint p3) {
		double result = (p2.x - p1.x) * (p3.z - p1.z) - (p3.x - p1.x)
				* (p2.z - p1.z);
		return result;
	}

}
