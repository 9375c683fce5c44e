/*
 * Tests the mid table generate log form end to end. Each test inserts template fields for its own
 * template id and generates the mid table through a real async task. It then opens the log for
 * that table and acts on its entry rows, operations and confirm dialogs. The checks cover database
 * lengths, metadata ids, async task rows and messages.
 */
package kd.hrmp.hric.formplugin.web.midtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hric.bussiness.service.AsyncTaskServiceHelper;
import kd.hrmp.hric.common.constants.AsyncTaskSceneConstants;
import kd.hrmp.hric.formplugin.web.Forms;

class MiddleTableGenerateLogEditPluginTest {
	/**
	 * Template ids count up from 801 and the table number derives from them, e.g. hric_mt801 with
	 * tables t_hric_mt801 and t_hric_mt801_l, so tests don't share tables.
	 */
	private static final AtomicLong TEMPLATE = new AtomicLong(800);
	private static final DBRoute ROUTE = DBRoute.of("hmp");
	private final long templateId = TEMPLATE.incrementAndGet();
	private final String number = "hric_mt" + templateId;

	/** Generates the mid table of a new template through its async task, and opens its log. */
	private FormView generateAndOpen() {
		// The multi-language remark brings a second _l table into play.
		Object[][] fields = {{"name", "TextField", 100}, {"gender", "ComboField", 10}, {"remark", "MuliLangTextField", 200}};
		for (Object[] field : fields) {
			// Values are a sequence id, the template, key gk, the mid table number, the field key
			// used as name too, the type and the length.
			DB.execute(ROUTE, "INSERT INTO t_hric_templatefield VALUES (NEXT VALUE FOR seq_id, ?, 'gk', ?, ?, ?, ?, ?)",
					templateId, number, field[0], field[0], field[1], field[2]);
		}
		DynamicObject task = AsyncTaskServiceHelper.createTaskAndSave(Map.of("templateId", templateId, "generateKey", "gk"), number, "generate",
				AsyncTaskSceneConstants.SCENE_MIDTABLE_GENERATE);
		// startJob runs synchronously, so the table and metadata exist before the log opens.
		AsyncTaskServiceHelper.startJob(task.getLong("id"));
		return open(number);
	}

	private FormView open(String midTableNumber) {
		// The same number goes in as midTableNumber and objnumber, the latter matching the async
		// tasks' objnumber.
		return Forms.open("hric_midtablegenlog", null, "midTableNumber", midTableNumber, "templateId", templateId, "objnumber", midTableNumber);
	}

	private static DynamicObjectCollection entry(FormView log) {
		return log.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
	}

	private static List<String> lengths(FormView log) {
		// Each entry row as fieldnumber=dbfieldlength, e.g. name=100.
		return entry(log).stream().map(row -> row.getString("fieldnumber") + "=" + row.getInt("dbfieldlength")).collect(Collectors.toList());
	}

	@Test
	void newRecordShowsTheAsyncTasksOfItsTableInTheMiddleTableTab() {
		// The first shown form is the async task list in the middle_table tab, listing the single
		// successful generate task.
		FormView tasks = generateAndOpen().getShownForms().get(0);
		assertEquals("middle_table", tasks.getFormShowParameter().getOpenStyle().getTargetKey());
		assertEquals(1, tasks.getRows().length);
		assertEquals(number, tasks.getRows()[0].getString("objnumber"));
		assertEquals("B", tasks.getRows()[0].getString("taskstatus"));
	}

	@Test
	void entryShowsEachTemplateFieldWithItsDatabaseLength() {
		FormView log = generateAndOpen();
		// Rows follow template order, with lengths read from the database, including the remark
		// column of the _l table.
		assertEquals(List.of("name=100", "gender=10", "remark=200"), lengths(log));
		assertEquals(List.of("TextField", "ComboField", "MuliLangTextField"), entry(log).stream().map(row -> row.getString("fieldtype")).collect(Collectors.toList()));
	}

	@Test
	void modifyFieldLengthGrowsColumnsAndRefusesShrinkingOrOver2000() {
		FormView log = generateAndOpen();
		// Only rows 0 and 2 get a target; row 1 keeps 10.
		entry(log).get(0).set("targetfieldlength", 300);
		entry(log).get(2).set("targetfieldlength", 500);
		log.invokeOperation("modify_field_length");
		assertEquals(List.of("name=300", "gender=10", "remark=500"), lengths(log));
		// Shrinking gender to 5 and setting name above 2000 are both refused, so neither changes,
		// and the over-2000 error is recorded before the shrink error.
		entry(log).get(1).set("targetfieldlength", 5);
		entry(log).get(0).set("targetfieldlength", 2001);
		log.invokeOperation("modify_field_length");
		assertEquals(List.of("name=300", "gender=10", "remark=500"), lengths(log));
		assertEquals(List.of("error: “修改后的字段长度”最大值为2000，请修改。", "error: gender：“修改后的字段长度”不能小于“数据库字段长度”，请修改。"), log.getMessages());
		// A table with no metadata gets the table-missing error.
		FormView missing = open("hric_mt_missing");
		missing.invokeOperation("modify_field_length");
		assertEquals(List.of("error: 缓存表不存在，请先生成缓存表再执行此操作。"), missing.getMessages());
	}

	@Test
	void regenerateOfAnEmptyTableRebuildsItFromTheTemplateAfterYes() {
		FormView log = generateAndOpen();
		String metadataId = MetadataDao.getIdByNumber(number);
		// The widened name later returns to 100, showing the rebuild comes from the template and
		// not from the live columns.
		entry(log).get(0).set("targetfieldlength", 300);
		log.invokeOperation("modify_field_length");
		// On an empty table, regenerate asks OK or Cancel and changes nothing before the answer.
		log.invokeOperation("regenerate_field");
		assertEquals("confirm OKCancel: 缓存表字段和元数据将重新生成，重新生成后再导入数据，是否继续？", log.getMessages().get(0));
		assertEquals(metadataId, MetadataDao.getIdByNumber(number));
		log.answerConfirm(MessageBoxResult.Yes);
		// Yes replaces the metadata with a new id and runs a second generate task; after refresh
		// the lengths are the template's again.
		assertNotEquals(metadataId, MetadataDao.getIdByNumber(number));
		log.invokeOperation("refresh");
		assertEquals(List.of("name=100", "gender=10", "remark=200"), lengths(log));
		DynamicObject[] tasks = new HRBaseServiceHelper("hric_asynctask").query(new QFilter("objnumber", "=", number).toArray(), "id asc");
		assertEquals(List.of("B", "B"), List.of(tasks[0].getString("taskstatus"), tasks[1].getString("taskstatus")));
	}

	@Test
	void regenerateWithDataOnlyWarns() {
		FormView log = generateAndOpen();
		String metadataId = MetadataDao.getIdByNumber(number);
		// A row with initstatus D1 makes regenerate show only an OK warning, and answering it
		// leaves the metadata id unchanged.
		DB.execute(ROUTE, "INSERT INTO t_" + number + " (id, initstatus) VALUES (1, 'D1')");
		log.invokeOperation("regenerate_field");
		assertEquals("confirm OK [我已知晓]: 缓存表字段和元数据将重新生成，请先将初始化任务缓存表的数据请改为废弃，重新生成后再导入数据。", log.getMessages().get(0));
		log.answerConfirm(MessageBoxResult.Yes);
		assertEquals(metadataId, MetadataDao.getIdByNumber(number));
		// With initstatus A1 instead, regenerate asks OK or Cancel.
		DB.execute(ROUTE, "UPDATE t_" + number + " SET initstatus = 'A1'");
		log.invokeOperation("regenerate_field");
		assertTrue(log.getMessages().get(1).startsWith("confirm OKCancel: 缓存表字段和元数据将重新生成 ，缓存表已导入数据将不可查询"));
	}

	@Test
	void asyncTaskRecordsTheFailureOfItsScene() {
		// Key none matches no template field rows, so the handler throws; the task is saved as C
		// with a message, and no metadata is registered.
		DynamicObject task = AsyncTaskServiceHelper.createTaskAndSave(Map.of("templateId", templateId, "generateKey", "none"), number, "generate",
				AsyncTaskSceneConstants.SCENE_MIDTABLE_GENERATE);
		AsyncTaskServiceHelper.startJob(task.getLong("id"));
		DynamicObject saved = new HRBaseServiceHelper("hric_asynctask").queryOne(task.getLong("id"));
		assertEquals("C", saved.getString("taskstatus"));
		assertNotNull(saved.getString("result"));
		assertNull(MetadataDao.getIdByNumber(number));
	}

	@Test
	void refreshRebuildsTheEntryFromTheDatabase() {
		FormView log = generateAndOpen();
		// Widening gender directly in the database shows that refresh reads the current column
		// lengths.
		DB.execute(ROUTE, "ALTER TABLE t_" + number + " ALTER COLUMN gender SET DATA TYPE VARCHAR(40)");
		log.invokeOperation("refresh");
		assertEquals(List.of("name=100", "gender=40", "remark=200"), lengths(log));
	}
}
