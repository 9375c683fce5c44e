/*
 * Backs the edit form of a cache-table generation log, working from the form's custom parameters
 * midTableNumber, templateId and objnumber. On a new record it opens the filtered async-task list
 * in an inline tab. On data binding it fills the "entryentity" grid by matching the table's text,
 * combo and multi-language fields to the real columns of the main and "_l" tables, with their
 * current lengths. The "modify_field_length" operation is validated first and then turns
 * lengthened rows into p_AlterColumn statements. "regenerate_field" counts rows by status and
 * shows a confirm; a Yes in confirmCallBack deletes metadata, drops the tables and starts an async
 * generation task.
 */
package kd.hrmp.hric.formplugin.web.midtable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.MainEntityType;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hric.bussiness.common.ServiceFactory;
import kd.hrmp.hric.bussiness.domain.entityservice.ext.IInitMetadataEntityService;
import kd.hrmp.hric.bussiness.domain.init.IInitTemplateDomainService;
import kd.hrmp.hric.bussiness.domain.init.impl.middle.bo.MetadataBo;
import kd.hrmp.hric.bussiness.domain.init.impl.middle.table.ColumnInfo;
import kd.hrmp.hric.bussiness.domain.init.impl.middle.table.ColumnInfoReaderFactory;
import kd.hrmp.hric.bussiness.domain.init.impl.middle.util.MetadataUtils;
import kd.hrmp.hric.bussiness.domain.init.impl.middle.util.TableUtils;
import kd.hrmp.hric.bussiness.service.AsyncTaskServiceHelper;
import kd.hrmp.hric.common.bean.MiddleTableField;
import kd.hrmp.hric.common.constants.AppConstants;
import kd.hrmp.hric.common.constants.AsyncTaskSceneConstants;
import kd.hrmp.hric.common.constants.MiddleGenerateLogConstants;
import kd.hrmp.hric.common.util.TXHandleUtils;

/**
 * @desc: 缓存表生成日志单据编辑插件
 */
public class MiddleTableGenerateLogEditPlugin extends HRDataBaseEdit {

	/**
	 * Shared by all instances; records each executed or failed ALTER statement, missing cache
	 * tables and dropped tables.
	 */
	private static Log LOG = LogFactory.getLog(MiddleTableGenerateLogEditPlugin.class);

	/**
	 * Used only after a confirmed regeneration, to look up the generate key for the template
	 * passed in the form's custom parameters.
	 */
	private final IInitTemplateDomainService initTemplateService = ServiceFactory.getService(IInitTemplateDomainService.class);

	/**
	 * Looks up the metadata of the cache table by number and deletes it before the tables are
	 * dropped.
	 */
	private static final IInitMetadataEntityService iInitMetadataEntityService = ServiceFactory.getService(IInitMetadataEntityService.class);

	/**
	 * 中间表字段tab标签
	 */
	private static final String MIDDLE_TABLE_TAB = "middle_table";
	/**
	 * Status field of the cache table, and two of its values that showConfirmPage counts with "!="
	 * filters.
	 */
	private static final String INIT_STATUS = "initstatus";
	private static final String INIT_STATUS_DISCARD = "J1";
	private static final String INIT_STATUS_FINISH_SUCCESS = "G1";

	/**
	 * A new record has no grid to fill, so the only step is opening the task list tab.
	 */
	@Override
	public void afterCreateNewData(EventObject e) {
		this.showMiddleTableTab();
	}

	@Override
	public void afterBindData(EventObject e) {
		super.afterBindData(e);
		// The grid is rebuilt from metadata and live column lengths on every bind, so it always
		// shows the database's current lengths.
		this.showMiddleFieldTab();
	}


	@Override
	public void beforeDoOperation(BeforeDoOperationEventArgs args) {
		super.beforeDoOperation(args);
		// Only two operation keys are handled here; any other operation passes through unchanged.
		FormOperate formOp = (FormOperate) args.getSource();
		String operateKey = formOp.getOperateKey();
		// If validation fails, the operation is cancelled, so invalid lengths never reach the
		// ALTER step in afterDoOperation.
		if (HRStringUtils.equals(operateKey, "modify_field_length")) {
			if(!this.validateFieldLength()) {
				args.setCancel(true);
			}
		}else if (HRStringUtils.equals(operateKey,"regenerate_field")){
			// Each branch of showConfirmPage that shows a dialog cancels the operation; the
			// regeneration itself runs later in confirmCallBack.
			showConfirmPage(args);
		}

	}

	@Override
	public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
		super.afterDoOperation(afterDoOperationEventArgs);
		FormShowParameter formShowParameter = this.getView().getFormShowParameter();
		// Read from the form's custom parameters; both the table name lookup and the ALTER
		// statements depend on it.
		String midTableNumber = (String) formShowParameter.getCustomParam("midTableNumber");
		if (HRStringUtils.equals(afterDoOperationEventArgs.getOperateKey(), "modify_field_length")) {
			String tableName = this.getTableName(midTableNumber);
			List<String> alterSqlList = Lists.newArrayListWithExpectedSize(AppConstants.LIST_SIZE);
			final DynamicObjectCollection middleTableFieldCollection = this.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
			for (DynamicObject middleTableField : middleTableFieldCollection) {
				int dbFieldLength = middleTableField.getInt("dbfieldlength");
				int targetFieldLength = middleTableField.getInt("targetfieldlength");
				// Only lengthened rows are altered. A row with DB length 100 and target 200 yields
				// one statement, while 200 and 200 yields none.
				if (targetFieldLength > dbFieldLength) {
					alterSqlList.addAll(this.generateAlterSql(middleTableField, tableName));
				}
			}
			// The statements run before the view refresh, so the next bind reads the new column
			// lengths back from the database.
			this.exec(alterSqlList);
			this.getView().updateView();
		} else if ("refresh".equals(afterDoOperationEventArgs.getOperateKey())) {
			this.getView().updateView();
		}
	}

	/**
	 * Each statement runs on its own on route "hmp". A failure is logged and shown, the remaining
	 * statements still run, and earlier ones are not rolled back.
	 */
	private void exec(List<String> sqlList) {
		sqlList.forEach(sql -> {
			try {
				DB.execute(DBRoute.of("hmp"), sql);
				LOG.info("exec success, sql: {}", sql);
			} catch (Exception ex) {
				LOG.error(ex);
				this.getView().showErrorNotification(ex.getMessage());
			}
		});
	}

	/**
	 * Builds one call to the p_AlterColumn procedure. For a TextField row on table t_demo, column
	 * fname and target 200, it yields: EXEC p_AlterColumn 't_demo', 'fname', 'VARCHAR(200)', 'NOT
	 * NULL', '0100', ''' ''';
	 */
	private List<String> generateAlterSql(DynamicObject middleTableField, String tableName) {
		// The returned list holds exactly one statement per call.
		List<String> sqlList = Lists.newArrayListWithExpectedSize(2);
		String fieldType = middleTableField.getString("fieldtype");
		String columnName = middleTableField.getString("columnname");
		String targetFieldLength = middleTableField.getString("targetfieldlength");
		StringBuilder sb = new StringBuilder("EXEC p_AlterColumn '");
		String dbColumnType = "";
		// The switch is on the simple class name stored as "fieldtype" by getMiddleTableFields:
		// combo and text map to VARCHAR, multi-language maps to NVARCHAR.
		switch (fieldType) {
			case "ComboField":
				dbColumnType = "VARCHAR";
				break;
			case "MuliLangTextField":
				dbColumnType = "NVARCHAR";
				// Multi-language columns live in the table with the "_l" suffix. The reassignment
				// is local, so other rows still see the plain table name.
				tableName += "_l";
				break;
			case "TextField":
				dbColumnType = "VARCHAR";
				break;
			default:
				break;
		}
		sb.append(tableName).append("', '").append(columnName).append("', '");
		sb.append(dbColumnType).append("(").append(targetFieldLength).append(")").append("', 'NOT NULL', '0100', ''' ''';");
		sqlList.add(sb.toString());
		return sqlList;
	}

	/**
	 * Decides which dialog to show from status counts of the cache table's rows, checking the
	 * cases in order; only the first matching branch applies.
	 */
	private void showConfirmPage(BeforeDoOperationEventArgs args) {
		FormShowParameter formShowParameter = this.getView().getFormShowParameter();
		String midTableNumber = (String) formShowParameter.getCustomParam("midTableNumber");
		HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(midTableNumber);
		// Without metadata for the cache table, no count can be run, so the user is told to
		// generate the table first and the operation is cancelled.
		if (!MetadataUtils.isExist(midTableNumber)) {
			LOG.error("MiddleTableGenerateLogEditPlugin.showConfirmPage midTableNumber:{} is not exist", midTableNumber);
			this.getView().showErrorNotification(ResManager.loadKDString("缓存表不存在，请先生成缓存表再执行此操作。", "MiddleTableGenerateLogEditPlugin_7", "hrmp-hric-formplugin"));
			args.setCancel(true);
			return;
		}
		int totalCount = serviceHelper.count(midTableNumber, new QFilter[]{});
		int notDiscardCount = serviceHelper.count(midTableNumber, new QFilter[]{new QFilter(INIT_STATUS, "!=", INIT_STATUS_DISCARD)});
		// An empty table, or one where every row has the status in INIT_STATUS_DISCARD, gets an
		// OK/Cancel confirm whose callback id triggers regeneration.
		if (totalCount == 0 || notDiscardCount == 0) {
			ConfirmCallBackListener effectEntryCallBackListener =
					new ConfirmCallBackListener("regenerate_field_confirm_1", this);
			this.getView().showConfirm(ResManager.loadKDString("缓存表字段和元数据将重新生成，重新生成后再导入数据，是否继续？", "MiddleTableGenerateLogEditPlugin_2", "hrmp-hric-formplugin"),
					MessageBoxOptions.OKCancel, ConfirmTypes.Default, effectEntryCallBackListener);
			args.setCancel(true);
			return;
		}
		// Rows in status D1 or E1 get an OK-only notice with button 2 relabelled. confirmCallBack
		// ignores "regenerate_field_confirm_2", so this path never regenerates.
		int successCount = serviceHelper.count(midTableNumber, new QFilter[]{new QFilter(INIT_STATUS, "in", Arrays.asList("D1", "E1"))});
		if (successCount > 0) {
			ConfirmCallBackListener confirmCallbackListener =
					new ConfirmCallBackListener("regenerate_field_confirm_2", this);
			Map<Integer, String> btnNameMaps = new HashMap<>();
			btnNameMaps.put(2, ResManager.loadKDString("我已知晓", "MiddleTableGenerateLogEditPlugin_3", "hrmp-hric-formplugin"));
			this.getView().showConfirm("", ResManager.loadKDString("缓存表字段和元数据将重新生成，请先将初始化任务缓存表的数据请改为废弃，重新生成后再导入数据。", "MiddleTableGenerateLogEditPlugin_4", "hrmp-hric-formplugin"),
					MessageBoxOptions.OK, ConfirmTypes.Default, confirmCallbackListener, btnNameMaps);
			args.setCancel(true);
			return;
		}
		int notFinishSuccessCount = serviceHelper.count(midTableNumber, new QFilter[]{new QFilter(INIT_STATUS, "!=", INIT_STATUS_FINISH_SUCCESS)});
		int noSuccessCount = serviceHelper.count(midTableNumber, new QFilter[]{new QFilter(INIT_STATUS, "not in", Arrays.asList("D1", "E1"))});
		// This branch is reached only when the table has rows and none are in D1 or E1. It warns
		// that imported cache data will no longer be queryable before regeneration.
		if (notFinishSuccessCount == 0 || noSuccessCount > 0) {
			ConfirmCallBackListener effectEntryCallBackListener =
					new ConfirmCallBackListener("regenerate_field_confirm_3", this);
			this.getView().showConfirm(ResManager.loadKDString("缓存表字段和元数据将重新生成 ，缓存表已导入数据将不可查询，已同步业务数据不受影响。是否继续？", "MiddleTableGenerateLogEditPlugin_5", "hrmp-hric-formplugin"),
					MessageBoxOptions.OKCancel, ConfirmTypes.Default, effectEntryCallBackListener);
			args.setCancel(true);
		}
	}

	@Override
	public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
		super.confirmCallBack(messageBoxClosedEvent);
		String callBackId = messageBoxClosedEvent.getCallBackId();
		// Only the first and third confirm ids, answered with Yes, regenerate; every other dialog
		// result does nothing here.
		if ((HRStringUtils.equals(callBackId, "regenerate_field_confirm_1")
				|| HRStringUtils.equals(callBackId, "regenerate_field_confirm_3")) && messageBoxClosedEvent.getResult() == MessageBoxResult.Yes) {
			FormShowParameter formShowParameter = this.getView().getFormShowParameter();
			// The cast assumes the caller put templateId into the custom parameters as a Long.
			Long templateId = (Long) formShowParameter.getCustomParam("templateId");
			String midTableNumber = (String) formShowParameter.getCustomParam("midTableNumber");

			Map<String, MetadataBo> metadataBoMap = iInitMetadataEntityService.getMetadataBoMap(Sets.newHashSet(midTableNumber));

			for (Map.Entry<String, MetadataBo> entry : metadataBoMap.entrySet()) {
				// For each metadata entry, the metadata is deleted before its tables are dropped,
				// in that order.
				iInitMetadataEntityService.deleteMetadata(entry.getValue().getId(), "22/9TRQ536NA", "23X1H9WQ7S6U");
				LOG.info("metadata {} delete success", entry.getKey());
				// 删表
				this.dropTableByEntityNumber(entry.getKey());
			}
			// Keys come back per cache table number, so the key for this table is picked with
			// midTableNumber.
			Map<String, String> map = initTemplateService.getGenerateFieldTemplateKey(ImmutableList.of(templateId));
			// The task record is created and saved first; its id is then what starts the
			// background job.
			DynamicObject dynamicObject = AsyncTaskServiceHelper.createTaskAndSave(ImmutableMap.of("templateId", templateId, "generateKey", map.get(midTableNumber))
					, midTableNumber, ResManager.loadKDString("重新生成缓存字段", "MiddleTableGenerateLogEditPlugin_6", "hrmp-hric-formplugin"), AsyncTaskSceneConstants.SCENE_MIDTABLE_GENERATE);
			AsyncTaskServiceHelper.startJob(dynamicObject.getLong("id"));
		}
	}

	/**
	 * Drops the main and the language table in one new transaction. The names come from the entity
	 * number, not the alias: "hric_demo" gives T_HRIC_DEMO and T_HRIC_DEMO_L.
	 */
	private void dropTableByEntityNumber(String entityNumber) {
		TXHandleUtils.execNewTrans(() -> {
			StringBuilder entityTable = new StringBuilder("T_").append(entityNumber.toUpperCase(Locale.ROOT));
			TableUtils.dropTable("hmp", entityTable.toString());
			LOG.info("entity table delete success, table name = {}", entityTable);
			TableUtils.dropTable("hmp", ("T_" + entityNumber.toUpperCase(Locale.ROOT) + "_L"));
			LOG.info("entity language table delete success, table name = {}_L", entityTable);
		});
	}

	/**
	 * 校验：修改后的字段长度不能小于数据库字段长度，且不能超过2000
	 */
	private boolean validateFieldLength() {
		// Every row is checked rather than stopping at the first error, so each bad row gets its
		// own notification.
		boolean success = true;
		FormShowParameter formShowParameter = this.getView().getFormShowParameter();
		String midTableNumber = (String) formShowParameter.getCustomParam("midTableNumber");
		if (!MetadataUtils.isExist(midTableNumber)) {
			LOG.error("MiddleTableGenerateLogEditPlugin.validateFieldLength midTableNumber:{} is not exist", midTableNumber);
			this.getView().showErrorNotification(ResManager.loadKDString("缓存表不存在，请先生成缓存表再执行此操作。", "MiddleTableGenerateLogEditPlugin_7", "hrmp-hric-formplugin"));
			return false;
		}

		final DynamicObjectCollection middleTableFieldCollection = this.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
		for (DynamicObject middleTableField : middleTableFieldCollection) {
			String fieldName = middleTableField.getString("fieldname");
			int dbFieldLength = middleTableField.getInt("dbfieldlength");
			int targetFieldLength = middleTableField.getInt("targetfieldlength");
			// DB length 200 with target 100 fails, because shrinking a column is rejected.
			if (dbFieldLength > targetFieldLength) {
				this.getView().showErrorNotification(String.format(Locale.ROOT, ResManager.loadKDString("%1$s：“修改后的字段长度”不能小于“数据库字段长度”，请修改。", "MiddleTableGenerateLogEditPlugin_0", "hrmp-hric-formplugin"), fieldName));
				success = false;
			}
			// The upper bound is checked separately, so a row can produce both notifications.
			if (targetFieldLength > 2000) {
				this.getView().showErrorNotification(String.format(Locale.ROOT, ResManager.loadKDString("“修改后的字段长度”最大值为2000，请修改。", "MiddleTableGenerateLogEditPlugin_1", "hrmp-hric-formplugin"), fieldName));
				success = false;
			}

		}
		return success;
	}

	private void showMiddleFieldTab() {
		FormShowParameter formShowParameter = this.getView().getFormShowParameter();
		String midTableNumber = (String) formShowParameter.getCustomParam("midTableNumber");
		// Without a table number the grid is left as it is, with no rows cleared or added.
		if (StringUtils.isEmpty(midTableNumber)) {
			return;
		}
		if (!MetadataUtils.isExist(midTableNumber)) {
			LOG.error("MiddleTableGenerateLogEditPlugin.showMiddleFieldTab midTableNumber:{} is not exist", midTableNumber);
			return;
		}

		// 缓存表中的字段
		List<MiddleTableField> middleTableFieldInfoList = this.getMiddleTableFields(midTableNumber);

		String tableName = this.getTableName(midTableNumber);

		// 实际表中的字段
		List<ColumnInfo> columnInfoList = ColumnInfoReaderFactory.getReader("hmp").read(this.getTableName(midTableNumber));
		List<ColumnInfo> muliLangColumnInfoList = ColumnInfoReaderFactory.getReader("hmp").read(tableName + "_l");
		columnInfoList.addAll(muliLangColumnInfoList);
		// Columns are keyed by name; on a duplicate the first one wins, and main-table columns
		// were added before "_l" ones.
		Map<String, ColumnInfo> columnNameAndColumnMap = columnInfoList.stream().collect(Collectors.toMap(ColumnInfo::getName, Function.identity(), (x1, x2) -> x1));
		final DynamicObjectCollection middleTableFieldCollection = this.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
		// Clearing first keeps repeated binds from piling up duplicate rows.
		middleTableFieldCollection.clear();

		middleTableFieldInfoList.forEach(middleTableFieldInfo -> {
			ColumnInfo columnInfo = columnNameAndColumnMap.get(middleTableFieldInfo.getColumnName());
			// A metadata field with no matching physical column gets no grid row.
			if (columnInfo != null) {
				DynamicObject row = middleTableFieldCollection.addNew();
				row.set("fieldname", middleTableFieldInfo.getFieldName());
				row.set("fieldnumber", middleTableFieldInfo.getFieldNumber());
				row.set("fieldtype", middleTableFieldInfo.getFieldType());
				row.set("columnname", columnInfo.getName());
				row.set("dbfieldlength", columnInfo.getLength());
				// Target starts equal to the current length, so rows the user leaves untouched
				// fail the ">" test in afterDoOperation and are never altered.
				row.set("targetfieldlength", columnInfo.getLength());
				middleTableFieldInfo.setDbFieldLength(columnInfo.getLength());
			}
		});
		this.getView().updateView("entryentity");
	}

	/**
	 * Returns the alias of the entity stored under the same number in the main entity type; this
	 * is the name used for column reads and ALTER statements.
	 */
	private String getTableName(String midTableNumber) {
		MainEntityType mainEntityType = MetadataUtils.getMainEntityType(midTableNumber);
		return mainEntityType.getAllEntities().get(midTableNumber).getAlias();
	}

	/**
	 * Keeps only fields whose key is outside NOT_SUPPORT_MODIFY_COLUMN_SET and that are combo,
	 * multi-language text or text fields. The simple class name it records later drives the SQL
	 * type choice.
	 */
	private List<MiddleTableField> getMiddleTableFields(String midTableNumber) {
		List<EntityItem<?>> entityFieldItems = MetadataUtils.getEntityFieldItems(midTableNumber);
		List<MiddleTableField> middleTableFieldInfoList = Lists.newArrayListWithExpectedSize(AppConstants.LIST_SIZE);
		entityFieldItems.forEach(field -> {
			if (!MiddleGenerateLogConstants.NOT_SUPPORT_MODIFY_COLUMN_SET.contains(field.getKey())) {
				if (field instanceof ComboField) {
					middleTableFieldInfoList.add(new MiddleTableField(field.getName().getLocaleValue(), field.getKey(), ComboField.class.getSimpleName(), ((ComboField) field).getFieldName()));
				} else if (field instanceof MuliLangTextField) {
					middleTableFieldInfoList.add(new MiddleTableField(field.getName().getLocaleValue(), field.getKey(), MuliLangTextField.class.getSimpleName(), ((MuliLangTextField) field).getFieldName()));
				} else if (field instanceof TextField) {
					middleTableFieldInfoList.add(new MiddleTableField(field.getName().getLocaleValue(), field.getKey(), TextField.class.getSimpleName(), ((TextField) field).getFieldName()));
				}
			}
		});
		return middleTableFieldInfoList;
	}

	/**
	 * Opens the hric_asynctask_midlayout list inline in the MIDDLE_TABLE_TAB tab at 890x610. The
	 * list is filtered by objnumber and receives templateId and midTableNumber as custom
	 * parameters.
	 */
	private void showMiddleTableTab() {
		FormShowParameter formShowParameter = this.getView().getFormShowParameter();
		String objNumber = (String) formShowParameter.getCustomParam("objnumber");
		Object templateId = formShowParameter.getCustomParam("templateId");
		String midTableNumber = (String) formShowParameter.getCustomParam("midTableNumber");
		ListShowParameter lsp = new ListShowParameter();
		lsp.setFormId(FormMetadataCache.getListFormConfig("hric_asynctask_midlayout").getF7ListFormId());
		lsp.setBillFormId("hric_asynctask_midlayout");
		ListFilterParameter listFilterParameter = new ListFilterParameter();
		listFilterParameter.setFilter(this.getCusFilter(objNumber));
		lsp.setListFilterParameter(listFilterParameter);
		lsp.getCustomParams().put("templateId", templateId);
		lsp.getCustomParams().put("midTableNumber", midTableNumber);

		StyleCss css = new StyleCss();
		css.setWidth("890px");
		css.setHeight("610px");
		lsp.getOpenStyle().setInlineStyleCss(css);
		lsp.getOpenStyle().setClientShowType(ShowType.NewTabPage);
		// 用tab标签替换，而不是重新弹出一个页面
		lsp.getOpenStyle().setTargetKey(MIDDLE_TABLE_TAB);
		this.getView().showForm(lsp);
	}

	/**
	 * Returns null for an empty objnumber, so the list then gets no object filter.
	 */
	private QFilter getCusFilter(String objNumber) {
		if (StringUtils.isEmpty(objNumber)) {
			return null;
		}
		return new QFilter("objnumber", "=", objNumber);
	}
}
