/*
 * Stand-in for the restaurant's SQL Server (databases "food" and "food-filas"), used by the tests and
 * the start command. jTDS speaks only SQL Server's wire protocol, so SqlServerDriver takes the app's
 * jdbc:jtds:sqlserver://127.0.0.1 (or localhost) URLs and hands every connection to one in-memory H2
 * database in MODE=MSSQLServer, named food-filas, all tables in schema dbo (stubs/sqlserver/schema.sql,
 * seed data in stubs/sqlserver/seed.sql). BackOffice does the server's own work that the app waits for.
 *
 *   SqlServerStub.start()   registers the driver in front of jTDS and loads schema + seed once.
 *   SqlServerStub.reset()   throws the database away and loads schema + seed again (one per test).
 *   SqlServerStub.query(sql, params...)   runs H2 SQL directly, e.g. for assertions; returns the rows.
 */
package stubs.sqlserver;

import org.h2.tools.RunScript;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class SqlServerStub {

    private static final String H2_URL = "jdbc:h2:mem:food-filas;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
            + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";

    /** Whether schema and seed are in the H2 database. */
    private static boolean loaded;

    private SqlServerStub() {}

    /** Registers the driver in front of jTDS and loads schema + seed, once; later calls do nothing more. */
    public static synchronized void start() throws SQLException {
        SqlServerDriver.register();
        load();
    }

    /** A fresh database: everything written since is gone, schema and seed are loaded again. */
    public static synchronized void reset() throws SQLException {
        SqlServerDriver.register();
        if (loaded) {
            try (Connection c = connectH2(); Statement st = c.createStatement()) {
                st.execute("SHUTDOWN");
            }
            loaded = false;
        }
        load();
    }

    /**
     * Runs one statement (H2 SQL, plain or [food-filas].[dbo] names) with the given parameters and
     * returns its rows, each a map from column label (any case) to value; no rows for an update.
     */
    public static List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Connection c = open(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next()) {
                        Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                        for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getObject(i));
                        rows.add(row);
                    }
                }
            }
        }
        return rows;
    }

    /** A plain H2 connection to the loaded database, current schema dbo. */
    static synchronized Connection open() throws SQLException {
        load();
        Connection c = connectH2();
        try (Statement st = c.createStatement()) {
            st.execute("SET SCHEMA dbo");
        }
        return c;
    }

    private static Connection connectH2() throws SQLException {
        Properties p = new Properties();
        p.setProperty("user", "sa");
        p.setProperty("password", "");
        return new org.h2.Driver().connect(H2_URL, p);
    }

    private static void load() throws SQLException {
        if (loaded) return;
        try (Connection c = connectH2()) {
            runScript(c, "schema.sql");
            runScript(c, "seed.sql");
            try (Statement st = c.createStatement()) {
                // T-SQL functions H2 lacks
                st.execute("CREATE ALIAS ISNUMERIC FOR '" + SqlServerStub.class.getName() + ".isNumeric'");
                st.execute("CREATE ALIAS REPLICATE FOR '" + SqlServerStub.class.getName() + ".replicate'");
                // the seed gives ids itself: move each identity past the highest id
                List<String[]> identities = new ArrayList<>();
                try (ResultSet rs = st.executeQuery("SELECT TABLE_NAME, COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS "
                        + "WHERE TABLE_SCHEMA = 'dbo' AND IS_IDENTITY = 'YES'")) {
                    while (rs.next()) identities.add(new String[] {rs.getString(1), rs.getString(2)});
                }
                for (String[] t : identities) {
                    long next;
                    try (ResultSet rs = st.executeQuery("SELECT ISNULL(MAX(" + t[1] + "), 0) + 1 FROM " + t[0])) {
                        rs.next();
                        next = rs.getLong(1);
                    }
                    st.execute("ALTER TABLE " + t[0] + " ALTER COLUMN " + t[1] + " RESTART WITH " + next);
                }
            }
        }
        loaded = true;
    }

    private static void runScript(Connection c, String name) throws SQLException {
        try (Reader r = new InputStreamReader(SqlServerStub.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            RunScript.execute(c, r);
        } catch (java.io.IOException e) {
            throw new SQLException(name, e);
        }
    }

    /** T-SQL ISNUMERIC: 1 when the text reads as a number, else 0. */
    public static int isNumeric(String s) {
        if (s == null) return 0;
        try {
            // Java's parser also accepts NaN and Infinity, so they give 1 here. SQL Server's
            // ISNUMERIC gives 0 for them, and gives 1 for currency signs such as '$', which give 0
            // here.
            Double.parseDouble(s.trim());
            return 1;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** T-SQL REPLICATE: the text n times; NULL for a negative n. */
    public static String replicate(String s, int n) {
        // There is no 8000-byte cap here. SQL Server cuts a non-max result at that length, but
        // this returns the whole repeated text.
        return s == null || n < 0 ? null : s.repeat(n);
    }
}
