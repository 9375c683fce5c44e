// Stand-in of the host platform: string helpers, handed on to commons-lang3.
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.StringUtils;

public class HRStringUtils {
	public static boolean isEmpty(String value) {
		return StringUtils.isEmpty(value);
	}

	public static boolean equals(String a, String b) {
		return StringUtils.equals(a, b);
	}
}
