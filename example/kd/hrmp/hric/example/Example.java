/*
 * Walks a user through the execution task list, the finish confirm dialog with three tips forms,
 * and the mid table generate log, all against the hmp database. It seeds four tasks of batch 1001,
 * opens the list and runs discard, retry, force discard, refresh and a result link on it. It then
 * opens the dialog and tips under a parent whose page cache holds a data source and config mode.
 * Last, it seeds template fields, generates their mid table through an async task, and widens and
 * regenerates fields in its log. A print follows each stage, so the output follows the call order.
 */
package kd.hrmp.hric.example;

import java.sql.Timestamp;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.hrmp.hric.bussiness.service.AsyncTaskServiceHelper;
import kd.hrmp.hric.common.constants.AsyncTaskSceneConstants;

/**
 * Plays the user: seeds a little data, opens each form through the stand-in host, acts on it
 * and prints what the form shows.
 */
public class Example {
	/**
	 * All seeding uses this route, the same one MiddleTableGenerator creates its tables on.
	 */
	private static final DBRoute ROUTE = DBRoute.of("hmp");

	public static void main(String[] args) {
		// Every seeded task started 20 × 60000 = 1200000 ms ago, older than the five-minute case
		// that the list test shows force discard refusing.
		Timestamp twentyMinutesAgo = new Timestamp(System.currentTimeMillis() - 20 * 60000L);
		// Each row is id, pid, status and result: task 1 is the top-level task (pid 0) and tasks 2
		// to 4 are its children; G, A and D are the service error, waiting and discarded codes.
		Object[][] tasks = {{1L, 0L, "G", "服务异常：连接超时"}, {2L, 1L, "A", null}, {3L, 1L, "G", "服务异常：数据校验失败"}, {4L, 1L, "D", null}};
		for (Object[] task : tasks) {
			// Batch number and operate type must match the custom params given to open below,
			// since the list filters on both.
			DB.execute(ROUTE, "INSERT INTO t_hric_initexectask (id, pid, batchnumber, operatetype, taskstatus, taskstarttime, result) VALUES (?, ?, 1001, 'import', ?, ?, ?)",
					task[0], task[1], task[2], twentyMinutesAgo, task[3]);
		}
		FormView list = open("hric_initexectask", null, Map.of("batchnumber", 1001L, "operatetype", "import"));
		print("The execution tasks of batch 1001", list);
		// Discard accepts service error rows, so task 3 (G) becomes discarded.
		list.selectRows(3L);
		list.invokeOperation("discard");
		// Task 4 is already discarded, so retry only tips about it and resets task 1 to waiting.
		list.selectRows(1L, 4L);
		list.invokeOperation("retry");
		// Task 2 is waiting and started long enough ago, so force discard asks OK or Cancel; the
		// Yes below is what discards it.
		list.selectRows(2L);
		list.invokeOperation("force_discard");
		list.answerConfirm(MessageBoxResult.Yes);
		list.invokeOperation("refresh");
		// Shows hric_largetext with the stored result of task 1.
		list.clickHyperLink(1L);
		print("After discarding 3, retrying 1 and 4, force discarding 2 and clicking the result of 1", list);

		// Bare parent view whose page cache the tips forms read to choose which lines they show.
		FormView parent = new FormView(new FormShowParameter(), null);
		parent.getPageCache().put("initForDataSource", "A");
		parent.getPageCache().put("configmode", "B");
		// Type plan shows the input field, while other types show input2 instead.
		FormView dialog = open("hric_initfinishopconf", parent, Map.of("note", "初始化完成后数据将投入业务使用。", "explain", "请在下方输入框中输入以下语句：",
				"confirmtext", "“确认完成初始化”", "confirmtext2", "确认完成初始化", "type", "plan"));
		print("The confirm dialog", dialog);
		dialog.getModel().setValue("checkboxfield", true);
		dialog.getModel().setValue("input", "确认");
		dialog.invokeOperation("confirm");
		// Surrounding blanks are ignored in the comparison, so this padded text matches
		// confirmtext2 and closes the dialog.
		dialog.getModel().setValue("input", " 确认完成初始化 ");
		dialog.invokeOperation("confirm");
		print("After ticking, typing a wrong text, then the right one", dialog);
		for (String tips : new String[]{"hric_inititemimpltips", "hric_inittaskmidpanel", "hric_inittaskprogresstip"}) {
			print("Tips (data source A, config mode B)", open(tips, parent, Map.of()));
		}

		// Each row is key, name, type and length; the MuliLangTextField row goes into the separate
		// _l table.
		Object[][] fields = {{"name", "姓名", "TextField", 100}, {"gender", "性别", "ComboField", 10}, {"remark", "备注", "MuliLangTextField", 200}};
		for (int i = 0; i < fields.length; i++) {
			// Ids 100 to 102, template 501 and key gk1 are what the task params below point the
			// generator at.
			DB.execute(ROUTE, "INSERT INTO t_hric_templatefield VALUES (?, 501, 'gk1', 'hric_mt_person', ?, ?, ?, ?)",
					100L + i, fields[i][0], fields[i][1], fields[i][2], fields[i][3]);
		}
		DynamicObject task = AsyncTaskServiceHelper.createTaskAndSave(Map.of("templateId", 501L, "generateKey", "gk1"), "hric_mt_person", "生成缓存表",
				AsyncTaskSceneConstants.SCENE_MIDTABLE_GENERATE);
		// Runs the generate scene in this thread, so the table exists before the log opens.
		AsyncTaskServiceHelper.startJob(task.getLong("id"));
		FormView log = open("hric_midtablegenlog", null, Map.of("midTableNumber", "hric_mt_person", "templateId", 501L, "objnumber", "hric_mt_person"));
		print("The generate log of mid table hric_mt_person", log);
		// Entry rows follow template field order, so row 0 is name and row 2 is remark.
		log.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity").get(0).set("targetfieldlength", 300);
		log.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity").get(2).set("targetfieldlength", 500);
		log.invokeOperation("modify_field_length");
		print("After widening name to 300 and remark to 500", log);
		// With an empty table this asks OK or Cancel, and Yes rebuilds the fields from the
		// template, dropping the widened lengths.
		log.invokeOperation("regenerate_field");
		log.answerConfirm(MessageBoxResult.Yes);
		log.invokeOperation("refresh");
		// The first shown form is the async task list of the middle table tab, refreshed so it
		// lists the regenerate task too.
		log.getShownForms().get(0).invokeOperation("refresh");
		print("After regenerating the fields from the template", log);
	}

	private static FormView open(String formId, FormView parent, Map<String, Object> params) {
		FormShowParameter parameter = new FormShowParameter();
		parameter.setFormId(formId);
		params.forEach(parameter::setCustomParam);
		return FormView.open(parameter, parent);
	}

	private static void print(String title, FormView view) {
		System.out.println("## " + title);
		System.out.println(view);
	}
}
