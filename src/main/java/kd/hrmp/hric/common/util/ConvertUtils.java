/*
 * Null gives false or null; toBoolean is true only for the text true, in any case.
 */
package kd.hrmp.hric.common.util;

public class ConvertUtils {
	public static boolean toBoolean(Object o) {
		return o != null && Boolean.parseBoolean(o.toString());
	}

	public static String toString(Object o) {
		return o == null ? null : o.toString();
	}
}
