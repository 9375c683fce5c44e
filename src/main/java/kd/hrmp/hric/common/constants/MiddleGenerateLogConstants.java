package kd.hrmp.hric.common.constants;

import java.util.Collections;
import java.util.Set;

public interface MiddleGenerateLogConstants {
	/** System fields whose length can't be changed. */
	Set<String> NOT_SUPPORT_MODIFY_COLUMN_SET = Collections.singleton("initstatus");
}
