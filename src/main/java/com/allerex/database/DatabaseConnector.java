/*
 * All access shares the one static connection: getConnection opens it on first use through
 * connect, and prepare, which query, update and insert build on, prepares every statement on it.
 * connect and getConnection are synchronized, but statements are not, so the same Connection
 * serves every calling thread.
 */
package com.allerex.database;

import com.allerex.errors.DatabaseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The program's one connection to the data store (PostgreSQL).
 * connect() opens it from database.properties (host, port, database, user, password) on the class path, or from
 * the file named by the system property e2500.db, and throws when it can't. getConnection() hands it to the
 * data-access code (connecting first if nothing did yet). query, update and insert run SQL with its values as
 * parameters and throw DatabaseException (unchecked) on an SQL error.
 */
public final class DatabaseConnector {

	/** Maps the current row of a result set to an object. */
	public interface RowMapper<T> {
		T map(ResultSet rs) throws SQLException;
	}

	private static Connection connection;

	private DatabaseConnector() {
	}

	public static synchronized void connect() throws SQLException, IOException {
		Properties settings = new Properties();
		String file = System.getProperty("e2500.db");
		// The e2500.db property wins over the class-path file; if it names a missing file,
		// FileInputStream throws here.
		InputStream in = file != null ? new FileInputStream(file) : DatabaseConnector.class.getResourceAsStream("/database.properties");
		if (in == null)
			throw new IOException("No se encontr\u00f3 database.properties");
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		Properties props = new Properties();
		props.setProperty("user", settings.getProperty("user", ""));
		props.setProperty("password", settings.getProperty("password", ""));
		// The PostgreSQL driver reads connectTimeout in seconds, so an unreachable host fails
		// after about 10.
		props.setProperty("connectTimeout", "10");
		String url = "jdbc:postgresql://" + settings.getProperty("host", "127.0.0.1") + ":" + settings.getProperty("port", "5432")
				+ "/" + settings.getProperty("database", "e2500");
		// The driver is called directly: inside OSGi, DriverManager does not see the bundle's jars.
		Connection c = new org.postgresql.Driver().connect(url, props);
		// Per the JDBC Driver contract, connect returns null instead of throwing when the URL
		// isn't its own.
		if (c == null)
			throw new SQLException("URL no reconocida: " + url);
		// The old connection is closed only once the new one is open, so a failed reconnect leaves
		// the old one in place.
		if (connection != null)
			connection.close();
		connection = c;
	}

	public static synchronized Connection getConnection() {
		try {
			if (connection == null)
				connect();
			return connection;
		} catch (SQLException | IOException e) {
			// Wrapped unchecked so data-access callers need no throws clause.
			throw new DatabaseException(e);
		}
	}

	/** The schema version stored in the version table. */
	public static String getVersion() {
		List<String> list = query("select version from version", rs -> rs.getString(1));
		// Only the first row counts; an empty version table gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	public static PreparedStatement prepare(String sql, int keys, Object... params) throws SQLException {
		PreparedStatement ps = getConnection().prepareStatement(sql, keys);
		// Values bind by position: params[0] fills the first '?'.
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			// Any java.util.Date that is not a Timestamp, java.sql.Date included, is sent as a
			// Timestamp with the same milliseconds; other values, null too, go to setObject
			// unchanged.
			ps.setObject(i + 1, p instanceof java.util.Date && !(p instanceof Timestamp) ? new Timestamp(((java.util.Date) p).getTime()) : p);
		}
		return ps;
	}

	public static <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) {
		// The statement and result set close on every path, also when the mapper throws.
		try (PreparedStatement ps = prepare(sql, Statement.NO_GENERATED_KEYS, params); ResultSet rs = ps.executeQuery()) {
			List<T> list = new ArrayList<T>();
			while (rs.next())
				list.add(mapper.map(rs));
			return list;
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/** Runs an update, insert or delete and gives the number of rows it touched. */
	public static int update(String sql, Object... params) {
		try (PreparedStatement ps = prepare(sql, Statement.NO_GENERATED_KEYS, params)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/** Runs an insert and gives the id the database generated for the new row. */
	public static int insert(String sql, Object... params) {
		try (PreparedStatement ps = prepare(sql, Statement.RETURN_GENERATED_KEYS, params)) {
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				// The generated key is read by the column name id, so the table must have one.
				return rs.getInt("id");
			}
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}
}
