package de.k.manu4021.yourgs.util;

import de.k.manu4021.yourgs.YourGS;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The buy log: one row per bought region in the table BUY_LOGS.
 */
public class DatabaseManager {

	private final Connection connection;

	public DatabaseManager(String url, String user, String password) throws SQLException {
		connection = DriverManager.getConnection(url, user, password);
	}

	/**
	 * A URL that names no database gets the database YourGS.
	 */
	public void setupTables() throws SQLException {
		if (connection.getCatalog() == null || connection.getCatalog().isEmpty()) {
			try (Statement st = connection.createStatement()) {
				st.executeUpdate("CREATE DATABASE IF NOT EXISTS YourGS");
			}
			connection.setCatalog("YourGS");
		}
		// A statement keeps the database it was made in, so this one is made after setCatalog.
		try (Statement st = connection.createStatement()) {
			st.executeUpdate("CREATE TABLE IF NOT EXISTS BUY_LOGS (ID INT PRIMARY KEY, REGION VARCHAR(64), PLAYER VARCHAR(32), PRICE DOUBLE, SELLER VARCHAR(32))");
		}
	}

	/**
	 * Runs sql with $$LASTIDPLUSONE$$ replaced by the next free ID of BUY_LOGS. Errors are only
	 * logged.
	 */
	public void executeUpdate(String sql) {
		try (Statement st = connection.createStatement()) {
			ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(ID), 0) + 1 FROM BUY_LOGS");
			rs.next();
			st.executeUpdate(sql.replace("$$LASTIDPLUSONE$$", String.valueOf(rs.getInt(1))));
		} catch (SQLException e) {
			YourGS.log("§cAn exception occured while trying to write to the database!", "§c" + CrashHandler.getStackTraceToString(e));
		}
	}
}
