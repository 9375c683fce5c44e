/*
 * Opens hric_largetext as a child of the given view, showing one stored field read by primary key;
 * one shared instance is reached through getInstance.
 */
package kd.hrmp.hric.bussiness.service.common;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class FormService {
	private static final FormService INSTANCE = new FormService();

	public static FormService getInstance() {
		return INSTANCE;
	}

	/** Opens hric_largetext with the text of that field of that row. */
	public void openLargeText(String entityId, String fieldKey, IFormView view, Object pk) {
		FormShowParameter param = new FormShowParameter();
		param.setFormId("hric_largetext");
		// queryOne's result is used directly, so the row must exist.
		param.setCustomParam("largetext", new HRBaseServiceHelper(entityId).queryOne(pk).getString(fieldKey));
		view.showForm(param);
	}
}
