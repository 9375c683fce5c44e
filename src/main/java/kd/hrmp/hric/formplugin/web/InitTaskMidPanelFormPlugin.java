/*
 * Fills the textareafield of a newly created form with a newline-separated list of localized tips
 * describing the steps of the initialization task panel. When the data is created, the plugin
 * reads initForDataSource from the parent view's page cache and picks either the full or the
 * shortened tip list from the fields below. The parent page must therefore have put that entry in
 * its cache before this form opens.
 */
package kd.hrmp.hric.formplugin.web;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

import org.apache.commons.lang3.StringUtils;

public class InitTaskMidPanelFormPlugin  extends HRDataBaseEdit {
	/**
	 * Each tip is resolved through ResManager by its key in the hrmp-hric-formplugin project, with
	 * the literal as the default text. The key suffixes do not follow field order: TIP_TWO_ADD
	 * uses _10 and TIP_THREE_ADD uses _9. Edit texts by key, not by position.
	 */
	private String PLAN_PROGRESS_TIP_ONE = ResManager.loadKDString("实施项执行列表：展示本次任务导入到缓存表的数据。","InitTaskMidPanelFormPlugin_0",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_TWO = ResManager.loadKDString("下载模板：可下载任务关联实施项基础资料配置的初始化导入模板。","InitTaskMidPanelFormPlugin_1",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_TWO_ADD = ResManager.loadKDString("模板描述：导入模板时，将自动关联初始化。","InitTaskMidPanelFormPlugin_10",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_THREE = ResManager.loadKDString("EXCEL导入：将数据从EXCEL表写入到缓存表，状态为待初始化校验。","InitTaskMidPanelFormPlugin_2",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_THREE_ADD = ResManager.loadKDString("源系统集成：通过执行关联实施项配置的集成服务，将数据写入缓存表。待初始化校验的数据，将被自动处理。","InitTaskMidPanelFormPlugin_9",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_FOUR = ResManager.loadKDString("初始化校验：对缓存表中待初始化校验的数据进行必填、存在性和唯一性校验。校验成功后，状态为“初始化校验成功”。校验失败，则状态为“初始化校验失败”。","InitTaskMidPanelFormPlugin_3",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_FIVE = ResManager.loadKDString("业务校验：调用业务校验服务，校验缓存表中状态为“初始化”的数据。校验成功后，状态更新为“业务校验成功”，校验失败则更新为“业务校验失败”。","InitTaskMidPanelFormPlugin_4",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_SIX = ResManager.loadKDString("数据同步：通过调用业务写入服务，将缓存表中状态为“业务校验成功”或“初始化校验成功”的数据写入业务表。写入成功后，缓存表数据状态更新为“同步成功”，业务表中数据状态默认为“进行中”。若写入失败，则缓存表数据状态更新为“同步失败”。","InitTaskMidPanelFormPlugin_5",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_SEVEN = ResManager.loadKDString("废弃：可选择除了同步成功、更新为已验证成功、更新为已完成成功3种状态以外的数据进行废弃，变成已废弃状态，可将缓存表中不需要的数据清理掉。","InitTaskMidPanelFormPlugin_6",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_EIGHT = ResManager.loadKDString("导出：按列表导出缓存表数据到本地。","InitTaskMidPanelFormPlugin_7",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_NINE = ResManager.loadKDString("数据回滚：调用初始化回滚服务，删除业务表中状态为“进行中已验证”的数据，并将中间表中状态为“同步成功”和“更新为已验证成功”的数据的状态更新为“回滚成功”。此操作适用于需要删除已同步到业务表的数据的情况。","InitTaskMidPanelFormPlugin_8",   "hrmp-hric-formplugin", new Object[0]);

	@Override
	public void afterCreateNewData(EventObject e){
		super.afterCreateNewData(e);
		// Data source mode set by the parent page; "A" shows the full tip list including template and import steps
		String initForDataSource = this.getView().getParentView().getPageCache().get("initForDataSource");
		// Any cached value other than A falls to the shorter list in the else branch.
		if(HRStringUtils.equals(initForDataSource,"A")){
			// Eleven tips joined with \n give eleven lines in the text area. The trailing comma in
			// the array initializer adds no element.
			getModel().setValue("textareafield", StringUtils.join(
					new String[]{
							PLAN_PROGRESS_TIP_ONE,
							PLAN_PROGRESS_TIP_TWO,
							PLAN_PROGRESS_TIP_TWO_ADD,
							PLAN_PROGRESS_TIP_THREE,
							PLAN_PROGRESS_TIP_THREE_ADD,
							PLAN_PROGRESS_TIP_FOUR,
							PLAN_PROGRESS_TIP_FIVE,
							PLAN_PROGRESS_TIP_SIX,
							PLAN_PROGRESS_TIP_SEVEN,
							PLAN_PROGRESS_TIP_EIGHT,
							PLAN_PROGRESS_TIP_NINE,
					},
					"\n"));
		}else{
			// Seven lines: the same list minus the template download, template description, Excel
			// import and source integration tips (TWO, TWO_ADD, THREE, THREE_ADD).
			getModel().setValue("textareafield", StringUtils.join(
					new String[]{
							PLAN_PROGRESS_TIP_ONE,
							PLAN_PROGRESS_TIP_FOUR,
							PLAN_PROGRESS_TIP_FIVE,
							PLAN_PROGRESS_TIP_SIX,
							PLAN_PROGRESS_TIP_SEVEN,
							PLAN_PROGRESS_TIP_EIGHT,
							PLAN_PROGRESS_TIP_NINE,
					},
					"\n"));
		}

	}
}
