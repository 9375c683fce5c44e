// Stand-in of the host platform: the database, one H2 in-memory database for every route.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.db.tx.TXHandle;

public class DB {
	private static final String URL = "jdbc:h2:mem:hmp;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE";
	/** The platform dialect's "EXEC name args;" runs as "CALL name(args)". */
	private static final Pattern EXEC = Pattern.compile("(?is)\\s*EXEC\\s+(\\w+)\\s+(.*?);?\\s*");
	private static boolean deployed;

	private interface Work<T> {
		T run(PreparedStatement ps) throws Exception;
	}

	/** Opens a connection; the first one deploys the id sequence, the platform procedure and the classpath schema.sql. */
	public static synchronized Connection connect() throws SQLException {
		Connection conn = DriverManager.getConnection(URL);
		if (!deployed) {
			try (Statement st = conn.createStatement()) {
				st.execute("CREATE SEQUENCE seq_id");
				st.execute("CREATE ALIAS p_AlterColumn FOR 'kd.bos.db.DB.alterColumn'");
				st.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
			}
			deployed = true;
		}
		return conn;
	}

	public static void execute(DBRoute route, String sql, Object... params) {
		run(sql, params, PreparedStatement::execute);
	}

	public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
		return run(sql, params, ps -> {
			try (ResultSet rs = ps.executeQuery()) {
				return handler.handle(rs);
			}
		});
	}

	private static <T> T run(String sql, Object[] params, Work<T> work) {
		Matcher exec = EXEC.matcher(sql);
		if (exec.matches()) {
			sql = "CALL " + exec.group(1) + "(" + exec.group(2) + ")";
		}
		Connection tx = TXHandle.current();
		try (Connection own = tx == null ? connect() : null;
				PreparedStatement ps = (tx == null ? own : tx).prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				Object param = params[i];
				ps.setObject(i + 1, param instanceof Date && !(param instanceof Timestamp) ? new Timestamp(((Date) param).getTime()) : param);
			}
			return work.run(ps);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
		}
	}

	/** The platform procedure p_AlterColumn: gives the column its new type. */
	public static void alterColumn(Connection conn, String table, String column, String type, String nullability, String flags, String defaultValue) throws SQLException {
		try (Statement st = conn.createStatement()) {
			st.execute("ALTER TABLE " + table + " ALTER COLUMN " + column + " SET DATA TYPE " + type);
		}
	}
}
