/*
 * Writes a newline-separated set of localized statistics tips into the textareafield of a newly
 * created form, choosing the set from the configmode entry that the parent view has placed in its
 * page cache.
 */
package kd.hrmp.hric.formplugin.web;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

import org.apache.commons.lang3.StringUtils;

public class InitTaskProgressTipFromPlugin  extends HRDataBaseEdit {
	private String PLAN_PROGRESS_TIP_ONE = ResManager.loadKDString("子计划进度统计：统计当前计划的直接子计划数量，按计划状态维度。","InitTaskProgressTipFromPlugin_0",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_TWO = ResManager.loadKDString("实施项执行任务进度统计：统计当前计划及其子计划下的实施项执行任务数量，按任务状态分类。","InitTaskProgressTipFromPlugin_1",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_THREE = ResManager.loadKDString("数据验证任务进度统计：统计当前计划及其子计划下数据验证任务的数量，按任务状态维度。","InitTaskProgressTipFromPlugin_2",   "hrmp-hric-formplugin", new Object[0]);
	/**
	 * TIP_FOUR and TIP_FIVE repeat the texts of TIP_TWO and TIP_THREE under their own keys, so
	 * their translations can differ from those two.
	 */
	private String PLAN_PROGRESS_TIP_FOUR = ResManager.loadKDString("实施项执行任务进度统计：统计当前计划及其子计划下的实施项执行任务数量，按任务状态分类。","InitTaskProgressTipFromPlugin_3",   "hrmp-hric-formplugin", new Object[0]);
	private String PLAN_PROGRESS_TIP_FIVE = ResManager.loadKDString("数据验证任务进度统计：统计当前计划及其子计划下数据验证任务的数量，按任务状态维度。","InitTaskProgressTipFromPlugin_4",   "hrmp-hric-formplugin", new Object[0]);

	@Override
	public void afterCreateNewData(EventObject e){
		super.afterCreateNewData(e);

		// Config mode set by the parent page; "A" additionally shows the sub-plan statistics tip
		String configMode = this.getView().getParentView().getPageCache().get("configmode");
		// With A the text has three lines, with the sub-plan statistics tip first; any other value
		// gives only two.
		if(HRStringUtils.equals(configMode,"A")){
			getModel().setValue("textareafield", StringUtils.join(
					new String[]{
							PLAN_PROGRESS_TIP_ONE,
							PLAN_PROGRESS_TIP_TWO,
							PLAN_PROGRESS_TIP_THREE,
					},
					"\n"));
		}else{
			// Plain concatenation yields the same two-line text that StringUtils.join would give
			// with a \n separator.
			getModel().setValue("textareafield",PLAN_PROGRESS_TIP_FOUR + "\n" +PLAN_PROGRESS_TIP_FIVE );
		}

	}
}
