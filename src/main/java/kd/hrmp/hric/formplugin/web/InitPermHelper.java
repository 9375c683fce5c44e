package kd.hrmp.hric.formplugin.web;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class InitPermHelper {
	/** Shows an error and returns true when the permission item is refused. */
	public static boolean hasNotPermission(String permItemId, IFormView view, String entityNumber) {
		if (PermissionServiceHelper.checkPermission(entityNumber, permItemId)) {
			return false;
		}
		view.showErrorNotification(ResManager.loadKDString("无该操作权限。", "InitPermHelper_0", "hrmp-hric-formplugin"));
		return true;
	}
}
