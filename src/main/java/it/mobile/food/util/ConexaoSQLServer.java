/*
 * Talks to SQL Server over JDBC through the jTDS driver, building its URL from the CONSTANTES
 * settings. conectar opens the shared _conn, which executarSQL, executarUPDATE and the transaction
 * methods then use. Each statement call replaces _pstmt, so only one prepared statement is live at
 * a time. Queries leave rows in _resultset and the count in rowCount. Updates set rowCount and
 * insert_id. desconectar closes the statement and the connection. GetConnection opens a separate
 * connection that this object does not keep.
 */
package it.mobile.food.util;

import android.os.StrictMode;

import j$.time.Instant;
import j$.time.LocalDateTime;
import j$.time.ZoneId;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class ConexaoSQLServer {

	 private Connection _conn;
	/**
	 * Passed as the jTDS loginTimeout property, which is measured in seconds.
	 */
	private static final int LOGIN_TIMEOUT_SEGUNDOS = 30;

	private String montarUrlConexao() {
		// The port is fixed at 1433. Settings are concatenated unescaped into semicolon-separated
		// properties.
		return "jdbc:jtds:sqlserver://" + CONSTANTES.SQL_SERVER + ":1433;databaseName=" + CONSTANTES.SQL_DB + ";user=" + CONSTANTES.SQL_USER + ";password=" + CONSTANTES.SQL_PASS + ";loginTimeout=" + LOGIN_TIMEOUT_SEGUNDOS + ";";
	}

	/**
	 * Unlike conectar, the connection is only returned, not stored, so the caller owns it and must
	 * close it.
	 */
	public Connection GetConnection() throws Exception {
		if (!Tools.VerificaConexaoWifi(CONSTANTES.context)) {
			throw new Exception("Sem Conexão com a internet WI-FI.");
		}
		// permitAll lets network I/O run on the calling thread, including the main thread. Android
		// would otherwise reject that with NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll()
				.build();
		StrictMode.setThreadPolicy(policy);

		// Loading the driver class registers it, so DriverManager can resolve the jtds URL.
		Class.forName("net.sourceforge.jtds.jdbc.Driver");
		return DriverManager.getConnection(montarUrlConexao());
	}

	public void conectar() throws Exception {
		if (!Tools.VerificaConexaoWifi(CONSTANTES.context)) {
			throw new Exception("Sem Conexão com a internet WI-FI.");
		}
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll()
				.build();
		StrictMode.setThreadPolicy(policy);
		// _conn is cleared first, so if getConnection throws, _conn is left null rather than
		// holding the previous connection.
		_conn = null;
		Class.forName("net.sourceforge.jtds.jdbc.Driver");
		_conn = DriverManager.getConnection(montarUrlConexao());
	}

	/**
	 * The statement is closed before the connection, and close errors are swallowed. _stmt and the
	 * result sets are not closed here.
	 */
	public void desconectar() {
		if (_pstmt != null) {
			try {
				if (!_pstmt.isClosed())
					_pstmt.close();
				_pstmt = null;
			} catch (Exception e) {}
		}
		if (_conn != null) {
			try {
				if (!_conn.isClosed())
					_conn.close();
				_conn = null;
			} catch (Exception e) {}
		}
	}

	private PreparedStatement _pstmt;
	private Statement _stmt;

	public void executarSQL(String sql, ArrayList<Object> parametros) throws Exception {
		// Cleared first, so if prepare or execute fails the caller does not see the previous
		// query's rows.
		_resultset = null;

		// A scroll-insensitive cursor is required for the last and beforeFirst calls that count
		// rows. _conn must already be open through conectar.
		_pstmt = _conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

		if (parametros != null && parametros.size() > 0) {
			int cntr = 1;
			for (Object p: parametros) {
				// These types are bound with their specific setters, dates as timestamps, and any
				// other value, including null, through setObject, so every value takes one
				// placeholder.
				if (p instanceof String) {
					_pstmt.setString(cntr, (String) p);
					cntr++;
				} else
				if (p instanceof Integer) {
					_pstmt.setInt(cntr, (Integer) p);
					cntr++;
				} else
				if (p instanceof Long) {
					_pstmt.setLong(cntr, (Long) p);
					cntr++;
				} else
				if (p instanceof Float) {
					_pstmt.setFloat(cntr, (Float) p);
					cntr++;
				} else
				if (p instanceof Double) {
					_pstmt.setDouble(cntr, (Double) p);
					cntr++;
				} else
				if (p instanceof BigDecimal) {
					_pstmt.setBigDecimal(cntr, (BigDecimal)p);
					cntr++;
				} else if (p instanceof Date) {
					// java.sql.Date and Timestamp are subclasses of java.util.Date, so they also
					// take this branch and are bound as timestamps.
					_pstmt.setTimestamp(cntr, new Timestamp(((Date) p).getTime()));
					cntr++;
				} else {
					_pstmt.setObject(cntr, p);
					cntr++;
				}
			}
		}

		_resultset = _pstmt.executeQuery();
		// rowCount is set to zero when the result is empty.
		if (_resultset.last()) {
			rowCount = _resultset.getRow();
			_resultset.beforeFirst();
		} else {
			rowCount = 0;
		}

	}

	/**
	 * _resultset2 holds the generated keys from the latest executarUPDATE.
	 */
	public ResultSet _resultset, _resultset2;
	public int rowCount;
	public int insert_id;

	public int executarUPDATE(String sql, ArrayList<Object> parametros) throws Exception {
		// Generated keys are requested so that an insert into an identity column can report its
		// new id in insert_id.
		_pstmt = _conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		if (parametros != null && !parametros.isEmpty()) {
			for (int i = 0; i < parametros.size(); i++) {
				Object p = parametros.get(i);
				if (p == null) {
					_pstmt.setObject(i + 1, null);
					continue;
				}
				if (p instanceof Instant) {
					Instant instant = (Instant) p;
					_pstmt.setTimestamp(i + 1, new Timestamp(instant.toEpochMilli()));
					continue;
				}
				if (p instanceof Date) {
					Date date = (Date) p;
					_pstmt.setTimestamp(i + 1, new Timestamp(date.getTime()));
					continue;
				}
				if (p instanceof LocalDateTime) {
					LocalDateTime ldt = (LocalDateTime) p;
					// A LocalDateTime is read as Sao Paulo wall-clock time, whatever the device
					// zone is. At a UTC-3 offset, 12:00 becomes 15:00 UTC.
					ZoneId zoneId = ZoneId.of("America/Sao_Paulo");
					Instant instant = ldt.atZone(zoneId).toInstant();
					_pstmt.setTimestamp(i + 1, new Timestamp(instant.toEpochMilli()));
					continue;
				}
				_pstmt.setObject(i + 1, p);
			}
		}
		int retorno = _pstmt.executeUpdate();
		rowCount = retorno;
		_resultset2 = _pstmt.getGeneratedKeys();
		// insert_id is not reset, so a statement that returns no key leaves the previous id in
		// place.
		if(_resultset2 != null){
			if (_resultset2.next()) {
				insert_id = _resultset2.getInt(1);
			}
		}

		return retorno;
	}

	public boolean isTransaciton = false;
	
	/**
	 * Without an open _conn, only the flag changes and autocommit stays as it is.
	 */
	public void beginTrans() throws Exception {
		if (_conn != null) {
			_conn.setAutoCommit(false);
		}
		isTransaciton = true;
	}

	/**
	 * Under JDBC, switching autocommit back on during a transaction commits the pending work.
	 * Calling endTrans without rollback therefore commits.
	 */
	public void endTrans() throws Exception {
		if (_conn != null) {
			_conn.setAutoCommit(true);
		}
		isTransaciton = false;
	}
	
	public void commit() throws Exception {
		if (_conn != null) {
			_conn.commit();
		}	
	}
	
	/**
	 * Rollback errors are swallowed, so a failed rollback gives the caller no signal.
	 */
	public void rollback() {
		if (_conn != null) {
			try {
				_conn.rollback();
			} catch (Exception e) {}
		}
	}
}
