// Stand-in of the host platform: a query filter, kept as a parameterised WHERE condition.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QFilter {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> params = new ArrayList<>();

	/** cp is one of =, !=, >, <, >=, <=, in, not in; in and not in take a collection. */
	public QFilter(String property, String cp, Object value) {
		sql.append(property).append(' ').append(cp);
		if (value instanceof Collection) {
			Collection<?> values = (Collection<?>) value;
			sql.append(" (").append(String.join(",", Collections.nCopies(values.size(), "?"))).append(')');
			params.addAll(values);
		} else {
			sql.append(" ?");
			params.add(value);
		}
	}

	public QFilter and(QFilter other) {
		return join(" AND ", other);
	}

	public QFilter or(QFilter other) {
		return join(" OR ", other);
	}

	private QFilter join(String op, QFilter other) {
		sql.insert(0, '(').append(op).append(other.sql).append(')');
		params.addAll(other.params);
		return this;
	}

	public QFilter[] toArray() {
		return new QFilter[]{this};
	}

	public String getSql() {
		return sql.toString();
	}

	public List<Object> getParams() {
		return params;
	}
}
