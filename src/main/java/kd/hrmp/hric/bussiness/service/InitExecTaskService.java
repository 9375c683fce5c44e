package kd.hrmp.hric.bussiness.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public interface InitExecTaskService {
	/** Id of the newest top-level task under the filters, 0 when none. */
	Long getLastestTaskId(QFilter[] filters);

	DynamicObject[] queryExecTaskByIdList(List<Long> ids);

	DynamicObject[] queryExecTaskByIdList(QFilter filter);

	boolean retry(List<DynamicObject> tasks);

	void discardExecTask(List<DynamicObject> tasks);
}
