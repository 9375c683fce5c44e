// Stand-in of the host platform: a data row; values by field key (the column name).
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public Object get(String key) {
		return values.get(key);
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public long getLong(String key) {
		Object value = get(key);
		return value == null ? 0L : ((Number) value).longValue();
	}

	public int getInt(String key) {
		Object value = get(key);
		return value == null ? 0 : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
	}

	public Date getDate(String key) {
		return (Date) get(key);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String key) {
		return (DynamicObjectCollection) values.computeIfAbsent(key, k -> new DynamicObjectCollection());
	}

	/** The values in key order, as the stand-in saves and prints them. */
	public Map<String, Object> getValues() {
		return values;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
