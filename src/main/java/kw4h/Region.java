/*
 * Holds a region's id, name, centre, height range and outline colour; the range is set later
 * through setMinMax.
 */
package kw4h;

import java.util.Random;

public class Region {

	public int id;

	public String name;

	public double x;

	public double y;

	public double z;

	public double minZ;

	public double maxZ;

	public float[] color;

	public Region(int id, String name, double x, double y, double z) {
		this.id = id;
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		// outline color, the same for a region every time
		Random random = new Random(id);
		this.color = new float[3];
		this.color[0] = random.nextFloat();
		this.color[1] = random.nextFloat();
		this.color[2] = random.nextFloat();
	}

	public void setMinMax(double minZ, double maxZ) {
		this.minZ = minZ;
		this.maxZ = maxZ;
	}

}
