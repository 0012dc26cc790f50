/*
 * Runs DBReader on the HSQLDB file database: lookup of system names by their start, existence
 * checks that include empty and null names, and an import that runs the statements of an SQL dump
 * at a fixed Windows path.
 */
package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

// runs in target/work, on a copy of database/
public class DBReaderTest {
	private DBReader reader = new DBReader();

	@Test
	public void findsSystemsByNameStartAndKnowsWhichExist() {
		// The lower-case prefix still finds the two names that start with "Ha", in this order; an
		// unmatched prefix gives an empty Vector rather than null.
		assertEquals(Arrays.asList("Hadaugago", "Hagilur"),
				reader.findSolarSystem("ha"));
		assertEquals(new Vector(), reader.findSolarSystem("zz"));
		assertTrue(reader.systemExists("Hek"));
		assertFalse(reader.systemExists("Nowhere"));
		assertFalse(reader.systemExists(""));
		assertFalse(reader.systemExists(null));
	}

	@Test
	public void importRunsTheDumpAgainstTheDatabase() throws Exception {
		File dump = new File(
				"C:\\Documents and Settings\\exampleuser\\Bureaublad\\dbexport\\tomdb\\dbo_mapRegions.sql");
		FileWriter out = new FileWriter(dump);
		out.write("INSERT INTO mapRegions VALUES(9, 'Imported', 0, 0, 0);\n"
				+ "UPDATE mapRegions SET x = 4.8445284569785E16 WHERE regionID = 9;\n");
		out.close();
		try {
			reader.doImport();
			Region region = (Region) reader.getRegions().get(9);
			assertNotNull(region);
			assertEquals(100.0, region.x, 1e-9);
		} finally {
			dump.delete();
			DriverManager.getConnection("jdbc:hsqldb:file:./database/db")
					.createStatement()
					.execute("DELETE FROM mapRegions WHERE regionID = 9");
		}
	}
}
