/*
 * Loads map data from an embedded HSQLDB file database into in-memory tables of systems, regions
 * and jump lists, and answers name lookups. The constructor opens one connection and one shared
 * Statement that the bulk queries reuse; on failure it prints the error and leaves both null.
 * Systems and regions get the same scaling and z sign, so they share one drawing space.
 */
package kw4h;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class DBReader {
	private Connection conn = null;
	private Statement statement;
	/**
	 * Every coordinate read is divided by this, so changing it rescales systems and regions
	 * together.
	 */
	private double drawScale = 4.8445284569785E14;

	public DBReader() {

		try {
			Class.forName("org.hsqldb.jdbcDriver");
			// The path is relative to the working directory, so the program must start in the
			// folder that holds database/.
			conn = DriverManager.getConnection("jdbc:hsqldb:file:./database/db");
			statement = conn.createStatement();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a whole SQL script from a fixed local file and sends it as one executeQuery call; read
	 * and SQL errors are only printed.
	 */
	public void doImport() {
		try {
			File file = new File(
					"C:\\Documents and Settings\\exampleuser\\Bureaublad\\dbexport\\tomdb\\dbo_mapRegions.sql");
			BufferedReader input = new BufferedReader(new FileReader(file));
			String line = null;
			StringBuffer content = new StringBuffer();

			while ((line = input.readLine()) != null)
				content.append(line + "\n");

			statement.executeQuery(content.toString());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keyed by solarSystemID as a boxed Integer, which is how getSystemJumps looks systems up;
	 * after an SQL error the rows read so far are returned.
	 */
	public Hashtable getSolarSystems() {
		String query = "SELECT x, y, z, solarSystemID, constellationID, regionID, solarSystemName, security FROM mapSolarSystems;";
		Hashtable systems = new Hashtable();

		try {
			ResultSet result = statement.executeQuery(query);

			while (result.next()) {
				double x = result.getDouble(1) / drawScale;
				double y = result.getDouble(2) / drawScale;
				double z = -result.getDouble(3) / drawScale;
				int ssID = result.getInt(4);
				int clID = result.getInt(5);
				int rgID = result.getInt(6);
				String name = result.getString(7);
				double security = result.getDouble(8);

				SolarSystem sys = new SolarSystem(ssID, x, y, z, clID, rgID,
						name, security);
				systems.put(ssID, sys);
			}
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return systems;
	}

	/**
	 * Maps each source SolarSystem to a Vector of the systems it jumps to, using the instances in
	 * the given table, so lookups need those same objects. Rows whose ids are missing from that
	 * table are skipped.
	 */
	public Hashtable getSystemJumps(Hashtable solarSystems) {
		String query = "SELECT fromSolarSystemID, toSolarSystemID FROM mapSolarSystemJumps;";
		Hashtable jumps = new Hashtable();

		try {
			ResultSet result = statement.executeQuery(query);
			while (result.next()) {
				SolarSystem from = (SolarSystem) solarSystems.get(result
						.getInt(1));
				SolarSystem to = (SolarSystem) solarSystems.get(result.getInt(2));

				if (from != null && to != null) {
					Vector v = (Vector) jumps.get(from);
					if (v == null) {
						v = new Vector();
						jumps.put(from, v);
					}
					v.addElement(to);
				}
			}
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return jumps;
	}

	/**
	 * Keyed by regionID, with the same scaling and negated z as systems.
	 */
	public Hashtable getRegions() {
		String query = "SELECT regionID, regionName, x, y, z FROM mapRegions;";
		Hashtable regions = new Hashtable();
		Region region;

		try {
			ResultSet result = statement.executeQuery(query);
			while (result.next()) {
				int id = result.getInt(1);
				String name = result.getString(2);
				double x = result.getDouble(3) / drawScale;
				double y = result.getDouble(4) / drawScale;
				double z = -result.getDouble(5) / drawScale;
				region = new Region(id, name, x, y, z);
				regions.put(id, region);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return regions;
	}
	
	/**
	 * Case-insensitive prefix search, so "ab" matches names beginning "Ab" or "AB"; under LIKE, a
	 * % or _ in the input acts as a wildcard.
	 */
	public Vector findSolarSystem(String part) {
		Vector result = new Vector();
		String query = "SELECT solarSystemName FROM mapSolarSystems WHERE LOWER(solarSystemName) LIKE ?";
		
		try {
			PreparedStatement ps = conn.prepareStatement(query);
			ps.setString(1, part.toLowerCase() + "%");
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				String sys = rs.getString(1);
				result.add(sys);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * True when a row has exactly this name; false for null input or after an SQL error.
	 */
	public Boolean systemExists(String sys) {
		String query = "SELECT DISTINCT solarSystemName FROM mapSolarSystems WHERE solarSystemName = ?";
		
		if (sys != null && sys != "") {
			try {
				PreparedStatement ps = conn.prepareStatement(query);
				ps.setString(1, sys);
				ResultSet rs = ps.executeQuery();
				if (rs.next())
					return true;
				else
					return false;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
