/*
 * Checks that DatabaseConnector fails with SQLException when its settings point at an unreachable
 * server, and that the stored schema version equals the program version.
 */
package com.allerex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import dominio.Constants;

import java.io.File;
import java.io.FileWriter;
import java.sql.SQLException;

import org.junit.Test;

public class DatabaseConnectorTest {

	@Test
	public void settingsThatPointNowhereFail() throws Exception {
		File file = File.createTempFile("nowhere", ".properties");
		try (FileWriter w = new FileWriter(file)) {
			w.write("host=127.0.0.1\nport=1\ndatabase=e2500\nuser=e2500\npassword=e2500\n");
		}
		// The e2500.db system property names the settings file to read; port 1 on localhost
		// refuses the connection.
		System.setProperty("e2500.db", file.getPath());
		try {
			DatabaseConnector.connect();
			fail("connected to nowhere");
		} catch (SQLException e) {
			// expected
		} finally {
			System.clearProperty("e2500.db");
			file.delete();
		}
	}

	@Test
	public void storedVersionIsTheProgramVersion() throws Exception {
		DatabaseConnector.connect();
		assertEquals(Constants.VERSION, DatabaseConnector.getVersion());
	}
}
