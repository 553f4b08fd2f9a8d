/*
 * Stand-in for the restaurant's SQL Server: the java.sql.Driver that takes the app's
 * jdbc:jtds:sqlserver://127.0.0.1... and jdbc:jtds:sqlserver://localhost... URLs (any other host is
 * left to the real jTDS) and hands each connection to the H2 database of SqlServerStub. The T-SQL
 * that H2 lacks is answered here, the app's SQL staying as it is:
 *   - a text of several statements is split at its semicolons and run one by one, each with its
 *     share of the parameters;
 *   - IF NOT EXISTS (SELECT ...) BEGIN ... END runs the SELECT, then the block when it found no row;
 *   - UPDATE alias SET ... FROM table AS alias INNER JOIN other AS o ON ... WHERE ... becomes
 *     MERGE INTO table alias USING other o ON (...) AND (...) WHEN MATCHED THEN UPDATE SET ...;
 *   - getGeneratedKeys() after executeUpdate answers as jTDS does (SELECT SCOPE_IDENTITY()): one row,
 *     the identity of the last INSERT or NULL when the statement inserted nothing.
 * Database names other than food / food-filas are refused with SQL Server's error 4060.
 */
package stubs.sqlserver;

import org.h2.tools.SimpleResultSet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SqlServerDriver implements Driver {

    private static final String PREFIX = "jdbc:jtds:sqlserver://";
    private static final SqlServerDriver INSTANCE = new SqlServerDriver();

    static {
        try {
            DriverManager.registerDriver(INSTANCE);
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** For META-INF/services; the registered driver is the one made above. */
    public SqlServerDriver() {}

    /**
     * DriverManager asks its drivers in the order they were registered and jTDS would try a real
     * connection first, so jTDS (loaded here, as util/ConexaoSQLServer does) is put behind this one.
     */
    static synchronized void register() throws SQLException {
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            // no jTDS on this classpath: nothing to put behind
        }
        List<Driver> behind = new ArrayList<>();
        for (Driver d : Collections.list(DriverManager.getDrivers())) {
            if (d == INSTANCE || d.acceptsURL(PREFIX + "127.0.0.1:1433")) {
                DriverManager.deregisterDriver(d);
                if (d != INSTANCE) behind.add(d);
            }
        }
        DriverManager.registerDriver(INSTANCE);
        for (Driver d : behind) DriverManager.registerDriver(d);
    }

    @Override
    public boolean acceptsURL(String url) {
        if (url == null || !url.regionMatches(true, 0, PREFIX, 0, PREFIX.length())) return false;
        String host = url.substring(PREFIX.length()).split("[:;/]", 2)[0];
        return host.equals("127.0.0.1") || host.equalsIgnoreCase("localhost");
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        String[] parts = url.substring(PREFIX.length()).split(";");
        int slash = parts[0].indexOf('/');
        String db = slash >= 0 ? parts[0].substring(slash + 1) : null;
        for (String part : parts) {
            if (part.regionMatches(true, 0, "databaseName=", 0, 13)) db = part.substring(13);
        }
        if (db != null && !db.isEmpty() && !db.equalsIgnoreCase("food") && !db.equalsIgnoreCase("food-filas")) {
            throw new SQLException("Cannot open database \"" + db + "\" requested by the login. The login failed.", "S1000", 4060);
        }
        try {
            BackOffice.run();
        } catch (SQLException e) {
            // the back office failing is the stand-in's fault, not the connecting client's
            e.printStackTrace();
        }
        Connection h2 = SqlServerStub.open();
        return (Connection) Proxy.newProxyInstance(SqlServerDriver.class.getClassLoader(), new Class<?>[] {Connection.class},
                new ConnectionHandler(h2));
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        // This gives an empty array, unlike jTDS, which lists its connection properties.
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    private static Object call(Object target, Method m, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** One row, column ID: the key given, or NULL; what jTDS returns for SELECT SCOPE_IDENTITY(). */
    private static ResultSet keyRow(Object key) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("ID", Types.NUMERIC, 38, 0);
        rs.addRow(key instanceof Number ? new BigDecimal(key.toString()) : null);
        return rs;
    }

    /** The last generated key of a statement just executed, or null. */
    private static Object lastKey(Statement st) throws SQLException {
        Object key = null;
        try (ResultSet rs = st.getGeneratedKeys()) {
            while (rs.next()) key = rs.getObject(1);
        }
        return key;
    }

    private static final class ConnectionHandler implements InvocationHandler {
        private final Connection h2;

        ConnectionHandler(Connection h2) {
            this.h2 = h2;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (m.getName().equals("prepareStatement")) {
                List<Step> steps = translate((String) args[0]);
                if (steps != null) {
                    return Proxy.newProxyInstance(SqlServerDriver.class.getClassLoader(), new Class<?>[] {PreparedStatement.class},
                            new ScriptHandler(h2, (Connection) proxy, steps));
                }
                PreparedStatement ps = (PreparedStatement) call(h2, m, args);
                boolean keys = args.length == 2 && Integer.valueOf(Statement.RETURN_GENERATED_KEYS).equals(args[1]);
                return keys ? Proxy.newProxyInstance(SqlServerDriver.class.getClassLoader(), new Class<?>[] {PreparedStatement.class},
                        new KeysHandler(ps, (Connection) proxy)) : ps;
            }
            return call(h2, m, args);
        }
    }

    /** A statement prepared with RETURN_GENERATED_KEYS: keys as jTDS gives them. */
    private static final class KeysHandler implements InvocationHandler {
        private final PreparedStatement ps;
        private final Connection connection;

        KeysHandler(PreparedStatement ps, Connection connection) {
            this.ps = ps;
            this.connection = connection;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            switch (m.getName()) {
                case "getGeneratedKeys": return keyRow(lastKey(ps));
                case "getConnection": return connection;
                default: return call(ps, m, args);
            }
        }
    }

    /** A text the stand-in runs step by step; parameters are kept and handed to each step. */
    private static final class ScriptHandler implements InvocationHandler {
        private final Connection h2;
        private final Connection connection;
        private final List<Step> steps;
        private final Map<Integer, Object[]> binds = new HashMap<>();
        private Object key;
        private int count;
        private boolean closed;

        ScriptHandler(Connection h2, Connection connection, List<Step> steps) {
            this.h2 = h2;
            this.connection = connection;
            this.steps = steps;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (m.getDeclaringClass() == PreparedStatement.class && name.startsWith("set") && args != null && args.length >= 2) {
                binds.put((Integer) args[0], new Object[] {m, args});
                return null;
            }
            switch (name) {
                case "clearParameters": binds.clear(); return null;
                case "execute": run(); return false;
                case "executeUpdate": run(); return count;
                case "executeLargeUpdate": run(); return (long) count;
                case "getUpdateCount": return count;
                case "getGeneratedKeys": return keyRow(key);
                case "getResultSet": return null;
                case "getMoreResults": return false;
                case "getConnection": return connection;
                case "getWarnings": return null;
                case "clearWarnings": case "setQueryTimeout": case "setEscapeProcessing": case "setFetchSize": return null;
                case "close": closed = true; return null;
                case "isClosed": return closed;
                // Anything else, such as executeQuery or addBatch, throws here, while a jTDS
                // PreparedStatement supports it. getResultSet above is always null, even when a
                // statement in the text is a SELECT.
                default: throw new SQLFeatureNotSupportedException("stand-in batch: " + name);
            }
        }

        private void run() throws Throwable {
            key = null;
            count = 0;
            for (Step s : steps) s.run(this);
        }

        private void bind(PreparedStatement ps, int[] params) throws Throwable {
            for (int i = 0; i < params.length; i++) {
                Object[] b = binds.get(params[i]);
                if (b == null) continue;
                Object[] a = ((Object[]) b[1]).clone();
                a[0] = i + 1;
                call(ps, (Method) b[0], a);
            }
        }
    }

    /** One statement of a script: plain SQL, or IF NOT EXISTS (sql) with the block in body. */
    private static final class Step {
        final String sql;
        final int[] params;
        final List<Step> body;

        Step(String sql, int[] params, List<Step> body) {
            this.sql = sql;
            this.params = params;
            this.body = body;
        }

        void run(ScriptHandler script) throws Throwable {
            if (body != null) {
                boolean exists;
                try (PreparedStatement ps = script.h2.prepareStatement(sql)) {
                    script.bind(ps, params);
                    try (ResultSet rs = ps.executeQuery()) {
                        exists = rs.next();
                    }
                }
                if (!exists) for (Step s : body) s.run(script);
                return;
            }
            try (PreparedStatement ps = script.h2.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
                script.bind(ps, params);
                if (!ps.execute()) script.count = ps.getUpdateCount();
                if (sql.trim().regionMatches(true, 0, "INSERT", 0, 6)) {
                    Object k = lastKey(ps);
                    if (k != null) script.key = k;
                }
            }
        }
    }

    private static final Pattern IF_NOT_EXISTS = Pattern.compile("(?is)\\s*IF\\s+NOT\\s+EXISTS\\s*\\((.*)\\)\\s*BEGIN\\s+(.*?)\\s*END\\s*");
    private static final Pattern UPDATE_FROM = Pattern.compile("(?is)\\s*UPDATE\\s+(\\w+)\\s+SET\\s+(.+?)\\s+FROM\\s+(\\S+)\\s+(?:AS\\s+)?(\\w+)"
            + "\\s+(?:INNER\\s+)?JOIN\\s+(\\S+)\\s+(?:AS\\s+)?(\\w+)\\s+ON\\s+(.+?)\\s+WHERE\\s+(.+?)\\s*");

    /** The steps for a text H2 cannot run as it is, or null when H2 runs it unchanged. */
    private static List<Step> translate(String sql) {
        List<String> parts = split(sql);
        List<Step> steps = new ArrayList<>();
        boolean changed = parts.size() > 1;
        int offset = 0;
        for (String part : parts) {
            Step s = step(part, offset);
            changed |= s.body != null || !s.sql.equals(part);
            steps.add(s);
            offset += count(part);
        }
        return changed ? steps : null;
    }

    private static Step step(String sql, int offset) {
        Matcher m = IF_NOT_EXISTS.matcher(sql);
        if (m.matches()) {
            List<Step> body = new ArrayList<>();
            int o = offset + count(m.group(1));
            for (String s : split(m.group(2))) {
                body.add(step(s, o));
                o += count(s);
            }
            return new Step(m.group(1), range(offset, count(m.group(1))), body);
        }
        m = UPDATE_FROM.matcher(sql);
        if (m.matches() && m.group(1).equalsIgnoreCase(m.group(4))) {
            int set = count(m.group(2));
            int on = count(m.group(7));
            int where = count(m.group(8));
            int[] params = new int[set + on + where];
            System.arraycopy(range(offset + set, on + where), 0, params, 0, on + where);
            System.arraycopy(range(offset, set), 0, params, on + where, set);
            return new Step("MERGE INTO " + m.group(3) + " " + m.group(4) + " USING " + m.group(5) + " " + m.group(6)
                    + " ON (" + m.group(7) + ") AND (" + m.group(8) + ") WHEN MATCHED THEN UPDATE SET " + m.group(2), params, null);
        }
        return new Step(sql, range(offset, count(sql)), null);
    }

    /** Parameter numbers offset+1 .. offset+n. */
    private static int[] range(int offset, int n) {
        int[] r = new int[n];
        for (int i = 0; i < n; i++) r[i] = offset + i + 1;
        return r;
    }

    /** The statements of a text, split at semicolons outside quotes, brackets and parentheses. */
    private static List<String> split(String sql) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        // A text is split only at semicolons. Statements separated only by line breaks, which SQL
        // Server accepts in one batch, stay one part here and go to H2 as they are.
        for (int i = 0; i <= sql.length(); i++) {
            char c = i < sql.length() ? sql.charAt(i) : ';';
            if (c == '\'') quoted = !quoted;
            if (quoted) continue;
            if (c == '(' || c == '[') depth++;
            if (c == ')' || c == ']') depth--;
            if (c == ';' && depth == 0) {
                String part = sql.substring(start, Math.min(i, sql.length()));
                if (!part.trim().isEmpty()) parts.add(part);
                start = i + 1;
            }
        }
        return parts;
    }

    /** The number of ? placeholders outside quotes. */
    private static int count(String sql) {
        int n = 0;
        boolean quoted = false;
        for (char c : sql.toCharArray()) {
            if (c == '\'') quoted = !quoted;
            else if (c == '?' && !quoted) n++;
        }
        return n;
    }
}
