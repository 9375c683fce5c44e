// Stand-in of the host platform: date helpers.
package kd.hr.hbp.common.util;

import java.util.Date;

public class HRDateTimeUtils {
	/** Positive when a is later than b. */
	public static long dateDiff(Date a, Date b) {
		return a.getTime() - b.getTime();
	}
}
