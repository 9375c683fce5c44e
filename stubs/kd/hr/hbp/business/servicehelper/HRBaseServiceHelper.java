// Stand-in of the host platform: loads, counts and saves the rows of an entity (entity x is table t_x, primary key id).
package kd.hr.hbp.business.servicehelper;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;

/**
 * Builds SQL on table t_ plus the entity name over the hmp route, joining each non-null filter
 * with AND and binding its parameters in order; save merges each row by id, first drawing an id
 * from seq_id when its id is 0.
 */
public class HRBaseServiceHelper {
	private static final DBRoute ROUTE = DBRoute.of("hmp");
	private final String entity;

	public HRBaseServiceHelper(String entity) {
		this.entity = entity;
	}

	public DynamicObject[] query(QFilter[] filters, String orderBy) {
		List<Object> params = new ArrayList<>();
		String sql = "SELECT * FROM t_" + entity + where(filters, params) + (orderBy == null ? "" : " ORDER BY " + orderBy);
		return DB.query(ROUTE, sql, params.toArray(), rs -> {
			List<DynamicObject> rows = new ArrayList<>();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				DynamicObject row = new DynamicObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.set(meta.getColumnLabel(i), rs.getObject(i));
				}
				rows.add(row);
			}
			return rows.toArray(new DynamicObject[0]);
		});
	}

	public DynamicObject queryOne(Object pk) {
		DynamicObject[] rows = query(new QFilter("id", "=", pk).toArray(), null);
		return rows.length == 0 ? null : rows[0];
	}

	public int count(String entity, QFilter[] filters) {
		List<Object> params = new ArrayList<>();
		return DB.query(ROUTE, "SELECT COUNT(*) FROM t_" + entity + where(filters, params), params.toArray(), rs -> {
			rs.next();
			return rs.getInt(1);
		});
	}

	public DynamicObject generateEmptyDynamicObject() {
		return new DynamicObject();
	}

	/** Inserts each object without an id, giving it the next id of the sequence, and updates the others by id. */
	public void save(DynamicObject[] objs) {
		for (DynamicObject obj : objs) {
			if (obj.getLong("id") == 0L) {
				obj.set("id", DB.query(ROUTE, "SELECT NEXT VALUE FOR seq_id", new Object[0], rs -> {
					rs.next();
					return rs.getLong(1);
				}));
			}
			Map<String, Object> values = obj.getValues();
			DB.execute(ROUTE, "MERGE INTO t_" + entity + " (" + String.join(",", values.keySet()) + ") KEY (id) VALUES ("
					+ String.join(",", Collections.nCopies(values.size(), "?")) + ")", values.values().toArray());
		}
	}

	private static String where(QFilter[] filters, List<Object> params) {
		List<String> conditions = new ArrayList<>();
		for (QFilter filter : filters) {
			if (filter != null) {
				conditions.add(filter.getSql());
				params.addAll(filter.getParams());
			}
		}
		return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
	}
}
