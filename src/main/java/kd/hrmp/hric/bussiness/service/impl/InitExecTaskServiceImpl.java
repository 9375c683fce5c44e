/*
 * Reads and updates hric_initexectask rows: it finds the newest top-level task under given
 * filters, loads tasks by id, and saves status changes for retry and discard.
 */
package kd.hrmp.hric.bussiness.service.impl;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hric.bussiness.service.InitExecTaskService;
import kd.hrmp.hric.common.constants.InitExecTaskConstants;

public class InitExecTaskServiceImpl implements InitExecTaskService {
	private static final Log LOG = LogFactory.getLog(InitExecTaskServiceImpl.class);
	private final HRBaseServiceHelper helper = new HRBaseServiceHelper("hric_initexectask");

	@Override
	public Long getLastestTaskId(QFilter[] filters) {
		// ArrayUtils.add returns a new array, so the caller's filters stay unchanged; id desc puts
		// the newest first, and no match gives 0.
		DynamicObject[] tasks = helper.query(ArrayUtils.add(filters, new QFilter("pid", "=", 0L)), "id desc");
		return tasks.length == 0 ? 0L : tasks[0].getLong("id");
	}

	@Override
	public DynamicObject[] queryExecTaskByIdList(List<Long> ids) {
		// Results come back sorted by id, not in the order of the list.
		return queryExecTaskByIdList(new QFilter("id", "in", ids));
	}

	@Override
	public DynamicObject[] queryExecTaskByIdList(QFilter filter) {
		return helper.query(filter.toArray(), "id asc");
	}

	@Override
	public boolean retry(List<DynamicObject> tasks) {
		// Every task in one call gets the same retry time.
		Date now = new Date();
		tasks.forEach(task -> {
			task.set("taskstatus", InitExecTaskConstants.WAITING);
			task.set("lastretrytime", now);
		});
		// The rows were changed in memory first, so after a failed save the caller's objects show
		// waiting even though false is returned.
		try {
			helper.save(tasks.toArray(new DynamicObject[0]));
			return true;
		} catch (RuntimeException e) {
			LOG.error(e);
			return false;
		}
	}

	@Override
	public void discardExecTask(List<DynamicObject> tasks) {
		// Status is set without checking the current one, so callers choose the rows; a failed
		// save propagates.
		tasks.forEach(task -> task.set("taskstatus", InitExecTaskConstants.DISCARDED));
		helper.save(tasks.toArray(new DynamicObject[0]));
	}
}
