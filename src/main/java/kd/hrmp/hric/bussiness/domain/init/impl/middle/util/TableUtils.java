/*
 * Drops a table on a route; IF EXISTS makes a missing table no error.
 */
package kd.hrmp.hric.bussiness.domain.init.impl.middle.util;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class TableUtils {
	public static void dropTable(String route, String table) {
		DB.execute(DBRoute.of(route), "DROP TABLE IF EXISTS " + table);
	}
}
