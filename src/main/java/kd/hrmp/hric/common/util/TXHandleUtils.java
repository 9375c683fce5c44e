package kd.hrmp.hric.common.util;

import kd.bos.db.tx.TXHandle;

public class TXHandleUtils {
	/** Runs the action in a new transaction, rolled back when it throws. */
	public static void execNewTrans(Runnable action) {
		try (TXHandle tx = TXHandle.requiresNew()) {
			try {
				action.run();
			} catch (Throwable e) {
				tx.markRollback();
				throw e;
			}
		}
	}
}
