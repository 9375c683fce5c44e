// Stand-in of the host platform: a transaction: commits when closed, rolls back when marked.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

import kd.bos.db.DB;

public class TXHandle implements AutoCloseable {
	private static final ThreadLocal<Deque<TXHandle>> OPEN = ThreadLocal.withInitial(ArrayDeque::new);
	private final Connection conn;
	private boolean rollback;

	private TXHandle(Connection conn) {
		this.conn = conn;
	}

	public static TXHandle requiresNew() {
		try {
			Connection conn = DB.connect();
			conn.setAutoCommit(false);
			TXHandle tx = new TXHandle(conn);
			OPEN.get().push(tx);
			return tx;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The connection of this thread's innermost open transaction, null when none. */
	public static Connection current() {
		TXHandle tx = OPEN.get().peek();
		return tx == null ? null : tx.conn;
	}

	public void markRollback() {
		rollback = true;
	}

	@Override
	public void close() {
		OPEN.get().remove(this);
		try (Connection c = conn) {
			if (rollback) {
				c.rollback();
			} else {
				c.commit();
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
