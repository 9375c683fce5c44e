// Stand-in of the host platform: a form's view, as plug-ins see it.
package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.control.Control;

public interface IFormView {
	FormShowParameter getFormShowParameter();

	IFormView getParentView();

	PageCache getPageCache();

	DataModel getModel();

	Control getControl(String key);

	void showSuccessNotification(String message);

	void showErrorNotification(String message);

	void showTipNotification(String message);

	void showConfirm(String message, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener);

	void showConfirm(String title, String message, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener, Map<Integer, String> btnNames);

	void invokeOperation(String operateKey);

	void setEnable(Boolean enable, String... keys);

	void setVisible(Boolean visible, String... keys);

	void close();

	void returnDataToParent(Object data);

	void updateView();

	void updateView(String key);

	void showForm(FormShowParameter parameter);
}
