// Stand-in of the host platform: the permission check; grants every permission item unless a test revokes it.
package kd.bos.servicehelper.permission;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionServiceHelper {
	private static final Set<String> REVOKED = ConcurrentHashMap.newKeySet();

	public static boolean checkPermission(String entityNumber, String permItemId) {
		return !REVOKED.contains(permItemId);
	}

	/** A test's own call: revokes the permission item, or grants it again. */
	public static void setRevoked(String permItemId, boolean revoked) {
		if (revoked) {
			REVOKED.add(permItemId);
		} else {
			REVOKED.remove(permItemId);
		}
	}
}
