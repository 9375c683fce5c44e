/*
 * Tests the execution task list form against real hric_initexectask rows. Each test seeds its own
 * batch through task and opens the list filtered by that batch and operate type. It then drives
 * row selection, operations, confirm answers and link clicks. Afterwards it checks both the stored
 * statuses and the messages the form recorded. The codes used are A waiting, B processing, C fed
 * back, G service error and D discarded.
 */
package kd.hrmp.hric.formplugin.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class InitExecTaskListPluginTest {
	/**
	 * Each instance takes the next batch number from 7001 upward, so one test's rows stay out of
	 * another's list.
	 */
	private static final AtomicLong BATCH = new AtomicLong(7000);
	private static final HRBaseServiceHelper TASKS = new HRBaseServiceHelper("hric_initexectask");
	private final long batch = BATCH.incrementAndGet();

	/**
	 * Saves one task of this batch with a start time and an optional last retry time given in
	 * minutes before now; its result is "result of" plus the status, and the saved id is returned.
	 */
	private long task(long pid, String status, int startedMinutesAgo, Integer retriedMinutesAgo) {
		DynamicObject task = TASKS.generateEmptyDynamicObject();
		task.set("pid", pid);
		task.set("batchnumber", batch);
		task.set("operatetype", "import");
		task.set("taskstatus", status);
		task.set("taskstarttime", minutesAgo(startedMinutesAgo));
		task.set("lastretrytime", retriedMinutesAgo == null ? null : minutesAgo(retriedMinutesAgo));
		task.set("result", "result of " + status);
		TASKS.save(new DynamicObject[]{task});
		return task.getLong("id");
	}

	private static Timestamp minutesAgo(int minutes) {
		// Long arithmetic avoids int overflow; 30 minutes is 1800000 ms.
		return new Timestamp(System.currentTimeMillis() - minutes * 60000L);
	}

	private FormView openList() {
		return Forms.open("hric_initexectask", null, "batchnumber", batch, "operatetype", "import");
	}

	private static String status(long id) {
		return TASKS.queryOne(id).getString("taskstatus");
	}

	private static List<Long> ids(FormView list) {
		// Row ids in the order the list shows them.
		return Arrays.stream(list.getRows()).map(row -> row.getLong("id")).collect(Collectors.toList());
	}

	@Test
	void listsTheNewestTopLevelTaskOfTheBatchWithItsChildren() {
		// An older top-level task, a newer one, and a still newer task of another operate type:
		// the list must pick the newest matching task by id, show it with its child, and cache its
		// id under pid.
		long older = task(0, "G", 30, null);
		task(older, "A", 30, null);
		long newest = task(0, "G", 20, null);
		long child = task(newest, "B", 20, null);
		DynamicObject otherType = TASKS.queryOne(task(0, "G", 10, null));
		otherType.set("operatetype", "verify");
		TASKS.save(new DynamicObject[]{otherType});
		FormView list = openList();
		assertEquals(List.of(newest, child), ids(list));
		assertEquals(String.valueOf(newest), list.getPageCache().get("pid"));
	}

	@Test
	void retriesSelectedRetryableRowsTipsTheOthersAndThrottlesARepeat() throws InterruptedException {
		long parent = task(0, "G", 20, null);
		long fedBack = task(parent, "C", 20, null);
		long discarded = task(parent, "D", 20, null);
		FormView list = openList();
		// The discarded row gets a tip naming its id, while the fed back row is reset to A with a
		// retry time.
		list.selectRows(fedBack, discarded);
		list.invokeOperation("retry");
		assertEquals(List.of("tip: " + discarded + "状态不是等待中、处理中、已反馈和服务异常，不用重试。", "success: 重试成功"), list.getMessages());
		assertEquals("A", status(fedBack));
		assertNotNull(TASKS.queryOne(fedBack).getDate("lastretrytime"));
		assertEquals("D", status(discarded));
		// A second retry inside the 10 second gap is refused, and the throttle error is the fourth
		// message recorded.
		Thread.sleep(5);
		list.invokeOperation("retry");
		assertEquals("error: 请避免频繁操作，每次事务重试间隔10秒。", list.getMessages().get(3));
	}

	@Test
	void retryWithoutSelectionRetriesEveryRetryableRowUnderThePid() {
		long parent = task(0, "G", 20, null);
		long fedBack = task(parent, "C", 20, null);
		long discarded = task(parent, "D", 20, null);
		FormView list = openList();
		// With no selection, retry covers the cached top-level task and its retryable children,
		// and the shown rows refresh to A.
		list.invokeOperation("retry");
		assertEquals(List.of("A", "A", "D"), List.of(status(parent), status(fedBack), status(discarded)));
		assertEquals("A", list.getRows()[0].getString("taskstatus"));
	}

	@Test
	void discardsOnlyServiceErrorRows() {
		long parent = task(0, "G", 20, null);
		long waiting = task(parent, "A", 20, null);
		FormView list = openList();
		// With both rows selected only the service error parent is discarded, and the waiting
		// child is kept without an error; selected alone, it gets the only-service-error error.
		list.selectRows(parent, waiting);
		list.invokeOperation("discard");
		assertEquals(List.of("D", "A"), List.of(status(parent), status(waiting)));
		list.selectRows(waiting);
		list.invokeOperation("discard");
		assertEquals(List.of("success: 终止成功", "error: 只有服务异常的数据可以被终止。"), list.getMessages());
	}

	@Test
	void forceDiscardsOnlyWaitingOrProcessingRowsRunningTenMinutesAfterConfirm() {
		long parent = task(0, "G", 20, null);
		long recent = task(parent, "A", 5, null);
		long retriedRecently = task(parent, "A", 30, 2);
		long longRunning = task(parent, "A", 30, 15);
		long processing = task(parent, "B", 30, null);
		FormView list = openList();
		// Each one is refused on its own: the parent is G rather than waiting or processing, and
		// the other two started or were last retried under ten minutes ago.
		for (long id : new long[]{parent, recent, retriedRecently}) {
			list.selectRows(id);
			list.invokeOperation("force_discard");
		}
		assertEquals(List.of("error: 只有事务状态为等待中、处理中的才能强制终止，请检查。", "error: 事务进行中，请10分钟后再试。", "error: 事务进行中，请10分钟后再试。"),
				list.getMessages());
		// Both rows pass the checks, so the form asks OK or Cancel and changes nothing until it is
		// answered.
		list.selectRows(longRunning, processing);
		list.invokeOperation("force_discard");
		assertEquals("A", status(longRunning));
		assertTrue(list.getMessages().get(3).startsWith("confirm OKCancel: 事务进行中，强制终止"));
		list.answerConfirm(MessageBoxResult.Yes);
		assertEquals(List.of("D", "D"), List.of(status(longRunning), status(processing)));
		// Refused rows keep their earlier statuses.
		assertEquals(List.of("G", "A", "A"), List.of(status(parent), status(recent), status(retriedRecently)));
	}

	@Test
	void clickingResultOpensItsLargeText() {
		long parent = task(0, "G", 20, null);
		FormView list = openList();
		list.clickHyperLink(parent);
		// The link opens hric_largetext as a shown form carrying the row's stored result.
		FormView largeText = list.getShownForms().get(0);
		assertEquals("hric_largetext", largeText.getFormShowParameter().getFormId());
		assertEquals("result of G", largeText.getModel().getValue("largetext"));
	}

	@Test
	void retryDiscardForceDiscardAndRefreshAreCancelledWithoutPermission() {
		long parent = task(0, "G", 20, null);
		FormView list = openList();
		list.selectRows(parent);
		// With these two permission items revoked, retry, discard, force discard and refresh are
		// each refused with the no-permission error and change nothing.
		PermissionServiceHelper.setRevoked("4715a0df000000ac", true);
		PermissionServiceHelper.setRevoked("47150e89000000ac", true);
		try {
			list.invokeOperation("retry");
			list.invokeOperation("discard");
			list.invokeOperation("force_discard");
			// A child is added while refresh is refused, so the list still shows one row until
			// refresh runs again with permission restored.
			task(parent, "B", 20, null);
			list.invokeOperation("refresh");
		} finally {
			// Restoring in finally keeps a failed step from leaving the permissions revoked for
			// later tests.
			PermissionServiceHelper.setRevoked("4715a0df000000ac", false);
			PermissionServiceHelper.setRevoked("47150e89000000ac", false);
		}
		assertEquals("G", status(parent));
		assertEquals(1, list.getRows().length);
		assertEquals(4, list.getMessages().stream().filter(m -> m.equals("error: 无该操作权限。")).count());
		list.invokeOperation("refresh");
		assertEquals(2, list.getRows().length);
	}
}
