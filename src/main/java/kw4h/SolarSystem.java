/*
 * Holds one system's position, constellation and region ids, name and security, and derives a
 * fixed RGB color from security when built.
 */
package kw4h;

public class SolarSystem {

	public int id;

	public int constellationID;

	public int regionID;

	public double x;

	public double y;

	public double z;

	public double security;

	public String name;

	public float[] color;

	public SolarSystem(int id, double x, double y, double z, int constID,
			int regionID, String name, double security) {
		super();
		this.id = id;
		this.x = x;
		this.y = y;
		this.z = z;
		this.constellationID = constID;
		this.regionID = regionID;
		this.name = name;
		float R = 0.0f;
		float G = 0.0f;
		float B = 0.0f;
		this.security = security;
		// generate RGB color
		if (this.security <= 0.2) {
			R = 0.7f;
			G = 0.0f;
			B = 0.0f;
		} else if (this.security <= 0.4) {
			R = 0.7f;
			G = 0.4f;
			B = 0.0f;
		} else if (this.security <= 0.6) {
			R = 1.0f;
			G = 0.6f;
			B = 0.0f;
		} else if (this.security <= 0.8) {
			R = 0.9f;
			G = 0.9f;
			B = 0.0f;
		} else {
			R = 0.6f;
			G = 1.0f;
			B = 0.0f;
		}
		this.color = new float[3];
		this.color[0] = R;
		this.color[1] = G;
		this.color[2] = B;

	}

}
