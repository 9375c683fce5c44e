package kd.hrmp.hric.formplugin.web;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;

/** Opens a form as the platform does, with custom params given as key, value pairs. */
public class Forms {
	public static FormView open(String formId, FormView parent, Object... params) {
		FormShowParameter parameter = new FormShowParameter();
		parameter.setFormId(formId);
		for (int i = 0; i < params.length; i += 2) {
			parameter.setCustomParam((String) params[i], params[i + 1]);
		}
		return FormView.open(parameter, parent);
	}
}
