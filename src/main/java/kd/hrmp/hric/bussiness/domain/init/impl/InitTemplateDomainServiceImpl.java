/*
 * Maps each mid table number to a generate key, read from the template field rows of the given
 * templates.
 */
package kd.hrmp.hric.bussiness.domain.init.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hric.bussiness.domain.init.IInitTemplateDomainService;

public class InitTemplateDomainServiceImpl implements IInitTemplateDomainService {
	@Override
	public Map<String, String> getGenerateFieldTemplateKey(List<Long> templateIds) {
		Map<String, String> keys = new HashMap<>();
		// Rows that share a mid table number overwrite one another, so the key kept is the one on
		// the last row returned, and the query sets no order.
		for (DynamicObject field : new HRBaseServiceHelper("hric_templatefield").query(new QFilter("templateid", "in", templateIds).toArray(), null)) {
			keys.put(field.getString("midtablenumber"), field.getString("generatekey"));
		}
		return keys;
	}
}
