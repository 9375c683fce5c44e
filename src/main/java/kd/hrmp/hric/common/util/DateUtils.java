package kd.hrmp.hric.common.util;

import java.util.Date;

public class DateUtils {
	/** end minus start in milliseconds, null when start is null. */
	public static Long getSubMilliSecond(Date start, Date end) {
		return start == null ? null : end.getTime() - start.getTime();
	}

	public static Long getSubMinute(Date start, Date end) {
		Long ms = getSubMilliSecond(start, end);
		return ms == null ? null : ms / 60000;
	}
}
