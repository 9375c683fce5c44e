/*
 * A column's lower-cased name and maximum character length from the catalog.
 */
package kd.hrmp.hric.bussiness.domain.init.impl.middle.table;

import java.util.Locale;

public class ColumnInfo {
	private final String name;
	private final int length;

	public ColumnInfo(String name, int length) {
		// Lower-casing with ROOT lets callers match names regardless of stored case.
		this.name = name.toLowerCase(Locale.ROOT);
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}
}
