package kd.hrmp.hric.common.constants;

import java.util.Arrays;
import java.util.List;

/** Execution task status codes. */
public interface InitExecTaskConstants {
	/** Waiting or processing. */
	String WAITING = "A";
	String FED_BACK = "B";
	String SERVICE_ERROR = "G";
	String DISCARDED = "D";
	List<String> RETRY_TASKSTATUS_LIST = Arrays.asList(WAITING, FED_BACK, SERVICE_ERROR);
	Long RETRY_WAIT_MILLISECOND = 10000L;
}
