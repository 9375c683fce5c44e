/*
 * Gives a reader that lists a table's columns and character lengths from information_schema on the
 * named route.
 */
package kd.hrmp.hric.bussiness.domain.init.impl.middle.table;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class ColumnInfoReaderFactory {
	/** Reads a table's columns, none when the table doesn't exist. */
	public interface ColumnInfoReader {
		List<ColumnInfo> read(String table);
	}

	public static ColumnInfoReader getReader(String route) {
		// Table names compare without regard to case, and a missing table yields an empty list.
		return table -> DB.query(DBRoute.of(route),
				"SELECT column_name, character_maximum_length FROM information_schema.columns WHERE lower(table_name) = lower(?)",
				new Object[]{table}, rs -> {
					List<ColumnInfo> columns = new ArrayList<>();
					while (rs.next()) {
						// A column without a character length reads as 0, since getInt maps SQL
						// NULL to 0.
						columns.add(new ColumnInfo(rs.getString(1), rs.getInt(2)));
					}
					return columns;
				});
	}
}
