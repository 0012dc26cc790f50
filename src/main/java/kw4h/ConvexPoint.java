/*
 * A point with x, y and z and an angle that can be set after it is built.
 */
package kw4h;

public class ConvexPoint {

	public double x;

	public double y;

	public double z;

	public double angle;

	public ConvexPoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

}
