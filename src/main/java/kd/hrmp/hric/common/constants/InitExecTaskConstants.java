/*
 * Status codes for execution tasks, the retryable set, and a 10000 ms retry wait.
 */
package kd.hrmp.hric.common.constants;

import java.util.Arrays;
import java.util.List;

/** Execution task status codes. */
public interface InitExecTaskConstants {
	String WAITING = "A";
	String PROCESSING = "B";
	String FED_BACK = "C";
	String SERVICE_ERROR = "G";
	String DISCARDED = "D";
	/**
	 * DISCARDED is left out, so discarded tasks don't count as retryable.
	 */
	List<String> RETRY_TASKSTATUS_LIST = Arrays.asList(WAITING, PROCESSING, FED_BACK, SERVICE_ERROR);
	Long RETRY_WAIT_MILLISECOND = 10000L;
}
