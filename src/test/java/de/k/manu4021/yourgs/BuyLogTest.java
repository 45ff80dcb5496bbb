/*
 * Checks the MySQL buy log end to end against a server on localhost. It drops the YourGS database,
 * turns the logger on through /gs cconfig with the test account, reloads, runs /gs buy twice for
 * sue and reads BUY_LOGS back. The three settings are restored and reloaded in finally, even when
 * the check fails.
 */
package de.k.manu4021.yourgs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class BuyLogTest extends StandInFixture {

	static final String DB_USER = "yourgs", DB_PASSWORD = "yourgs";

	@Test
	void twoBuysLeaveTwoRows() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/", DB_USER, DB_PASSWORD)) {
			// With the database gone, setupTables creates it again, so COALESCE(MAX(ID), 0) + 1
			// numbers the rows from 1.
			c.createStatement().executeUpdate("DROP DATABASE IF EXISTS YourGS");
		}
		String[] keys = {"useMysqlLogger", "databaseUser", "databasePassword"};
		String[] old = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			old[i] = YourGS.getUserConfig().getSetting(keys[i]);
		op("sue", 100, 0);
		try {
			say("sue /gs cconfig setting useMysqlLogger string true");
			say("sue /gs cconfig setting databaseUser string " + DB_USER);
			say("sue /gs cconfig setting databasePassword string " + DB_PASSWORD);
			say("sue /gs reload");
			say("sue /gs buy");
			op("sue", 101, 0);
			say("sue /gs buy");
			StringBuilder rows = new StringBuilder();
			try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/YourGS", DB_USER, DB_PASSWORD);
					ResultSet rs = c.createStatement().executeQuery("SELECT * FROM BUY_LOGS ORDER BY 1")) {
				while (rs.next())
					rows.append(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getDouble(4) + "\n");
			}
			// Two rows with IDs 1 and 2, each at the 250.0 price; the SELLER column is not read.
			assertEquals("1 gs_100_0_world sue 250.0\n2 gs_101_0_world sue 250.0\n", rows.toString());
		} finally {
			for (int i = 0; i < keys.length; i++)
				YourGS.getUserConfig().set("setting", keys[i], old[i]);
			say("sue /gs reload");
		}
	}
}
