/*
 * Fills one text area with five localized tips about the implementation item task list when new
 * data is created. The tips are loaded into instance fields when the plugin is built and joined
 * with newlines.
 */
package kd.hrmp.hric.formplugin.web;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description:初始化计划-实施项任务信息表单插件
 */
public class InitItemImplTipsFormPlugin extends HRDataBaseEdit {
    private String PLAN_IMPLITEM_TIP_ONE = ResManager.loadKDString("实施项任务信息列表：展示当前计划及所有子计划下实施项任务的信息，包括实施项执行和数据验证任务。",
            "InitItemImplTipsFormPlugin_0", "hrmp-hric-formplugin", new Object[0]);
    private String PLAN_IMPLITEM_TIP_TWO = ResManager.loadKDString("重新分配负责人：可为未完成任务重新指定负责人。",
            "InitItemImplTipsFormPlugin_1", "hrmp-hric-formplugin", new Object[0]);
    private String PLAN_IMPLITEM_TIP_THREE = ResManager.loadKDString("任务初始化完成。当实施项执行任务的数据需要提前投入业务使用时，可执行任务初始化完成操作。该操作会对实施项执行任务中同步到业务表的数据进行更新。", "InitItemImplTipsFormPlugin_2",
            "hrmp-hric-formplugin", new Object[0]);
    private String PLAN_IMPLITEM_TIP_FIVE = ResManager.loadKDString("初始化数据状态已完成服务，将状态从已验证更新为已完成。此后，数据可正常用于业务。请谨慎操作，此操作不可逆。",
            "InitItemImplTipsFormPlugin_4", "hrmp-hric-formplugin", new Object[0]);
    private String PLAN_IMPLITEM_TIP_FOUR = ResManager.loadKDString("任务回滚：当发现实施项执行任务同步到业务表的数据有问题，在数据状态变成已完成前，可以通过【任务回滚】操作将任务打回重新处理，此操作会将涉及的后置任务都一起回滚",
            "InitItemImplTipsFormPlugin_3", "hrmp-hric-formplugin", new Object[0]);

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // The join order is ONE, TWO, THREE, FIVE, FOUR, so the FIVE tip appears before the FOUR
        // tip. The field names do not set the order.
        getModel().setValue("textareafield",
                StringUtils.join(new String[]{ PLAN_IMPLITEM_TIP_ONE,PLAN_IMPLITEM_TIP_TWO,PLAN_IMPLITEM_TIP_THREE,PLAN_IMPLITEM_TIP_FIVE, PLAN_IMPLITEM_TIP_FOUR},
                "\n"));

    }
}
