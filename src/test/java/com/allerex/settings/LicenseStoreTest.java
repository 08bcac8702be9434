/*
 * Exercises LicenseStore against the configuracion table with a key unique to each run, and
 * deletes that row after every test. A key never stored reads as an empty string, and a second
 * storeLicense on the same key replaces the first value.
 */
package com.allerex.settings;

import static org.junit.Assert.assertEquals;

import com.allerex.database.DatabaseConnector;

import org.junit.After;
import org.junit.Test;

public class LicenseStoreTest {
	private final String key = "TEST_" + System.nanoTime();

	@After
	public void removeRow() {
		DatabaseConnector.update("delete from configuracion where clave = ?", key);
	}

	@Test
	public void missingKeyReadsEmpty() {
		assertEquals("", LicenseStore.INSTANCE.getLicense(key));
	}

	@Test
	public void storedValueReadsBackAndIsReplaced() {
		LicenseStore.INSTANCE.storeLicense(key, "uno", "prueba");
		LicenseStore.INSTANCE.storeLicense(key, "dos", "prueba");
		assertEquals("dos", LicenseStore.INSTANCE.getValue(key));
	}
}
