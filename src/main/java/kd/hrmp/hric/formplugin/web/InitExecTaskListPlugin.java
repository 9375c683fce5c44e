/*
 * Shows the initialization execution tasks for one parent task and the child rows under it.
 * setFilter finds the parent id. It reads it from the page cache or, on first open, looks it up
 * from the batchnumber and operatetype show parameters, then caches it for later calls.
 * beforeDoOperation checks permission for each operation. afterDoOperation then sends retry,
 * discard and force_discard to handlers stored in a map that the constructor fills. Force discard
 * takes two steps: its handler checks the rows and shows a confirm box, and confirmCallBack does
 * the discard when the user answers yes.
 */
package kd.hrmp.hric.formplugin.web;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.exception.KDBizException;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.hrmp.hric.bussiness.service.InitExecTaskService;
import kd.hrmp.hric.bussiness.service.common.FormService;
import kd.hrmp.hric.bussiness.service.impl.InitExecTaskServiceImpl;
import kd.hrmp.hric.common.constants.InitExecTaskConstants;
import kd.hrmp.hric.common.util.DateUtils;

/**
 * @description: 初始化执行任务列表插件
 */
public class InitExecTaskListPlugin extends HRDataBaseList {
    private static Log LOG = LogFactory.getLog(InitExecTaskListPlugin.class);
    /**
     * These keys go through the same permission check in checkBosBtnPermission, so adding a key
     * here puts that operation under the same check.
     */
    private static final Set<String> MODIFY_PERMISSION_BTN = ImmutableSet.of("retry", "discard", "force_discard");
    /**
     * Maps an operation key to the handler that runs after the operation. Keys with no entry get a
     * no-op in afterDoOperation.
     */
    private Map<String, Consumer<AfterDoOperationEventArgs>> afterDoOperationMap = Maps.newHashMap();
    /**
     * The handlers use this service to load task rows by id list or by filter, and to retry or
     * discard them.
     */
    private InitExecTaskService initExecTaskService = new InitExecTaskServiceImpl();

    // 强制终止确认弹窗
    private static final String FORCE_DISCARD = "force_discard";
    /**
     * Links the confirm box shown by doForceDiscardTask to the matching branch in confirmCallBack,
     * so both must use this same id.
     */
    private static final String FORCE_DISCARD_CONFIRM_CALLBACK = "force_discard_confirm_callback";

    /**
     * Each plugin instance fills its own handler map when it is built.
     */
    public InitExecTaskListPlugin() {
        afterDoOperationMap.put("retry", event -> doRetryTask(event));
        afterDoOperationMap.put("discard", event -> doDiscardTask(event));
        afterDoOperationMap.put(FORCE_DISCARD, event -> doForceDiscardTask(event));
    }

    @Override
    public void setFilter(SetFilterEvent setFilterEvent) {
        super.setFilter(setFilterEvent);
        // The cached parent id lets later filter calls skip the lookup. It is empty on the first
        // call for a page.
        String pidStr = this.getPageCache().get("pid");
        Long pid;
        // 流程初始化第一次打开执行任务时还没存缓存
        if (HRStringUtils.isEmpty(pidStr)) {
            Long taskId = (Long) this.getView().getFormShowParameter().getCustomParam("batchnumber");
            String operateType = (String) this.getView().getFormShowParameter().getCustomParam("operatetype");
            QFilter taskIdFilter = new QFilter("batchnumber", "=", taskId);
            QFilter operateTypeFilter = new QFilter("operatetype", "=", operateType);
            // Finds the latest task that matches both the batch number and the operation type, and
            // uses it as the parent id for filtering.
            pid = new InitExecTaskServiceImpl().getLastestTaskId(taskIdFilter.and(operateTypeFilter).toArray());
        } else {
            pid = Long.valueOf(pidStr);
        }
        // A null or non-positive id adds no custom filter and caches nothing, so the lookup runs
        // again on the next filter call.
        if (pid != null && pid > 0L) {
            this.getPageCache().put("pid", pid.toString());
            setFilterEvent.addCustomQFilter(this.getPidAndIdFilter(pid));
        }
        // Rows are sorted by id ascending whether or not a custom filter was added.
        setFilterEvent.setOrderBy("id asc");
    }

    /**
     * Matches the parent row itself or any row whose pid field points to it. For pid 100 this
     * returns the row with id 100 plus every row with pid 100.
     */
    private QFilter getPidAndIdFilter(Long pid) {
        QFilter idFilter = new QFilter("id", "=", pid);
        QFilter pidFilter = new QFilter("pid", "=", pid);
        return idFilter.or(pidFilter);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs eventArgs) {
        super.afterDoOperation(eventArgs);
        // Keys with no registered handler, such as refresh, get an empty consumer, so nothing
        // extra runs.
        afterDoOperationMap.getOrDefault(eventArgs.getOperateKey(), event -> {
        }).accept(eventArgs);
    }

    /**
     * With rows selected, only those whose status is in RETRY_TASKSTATUS_LIST are retried. With no
     * selection, every retryable row of the cached parent and its children is retried. The batch
     * must pass hasRetryTimeError before the service is called.
     */
    private void doRetryTask(AfterDoOperationEventArgs event) {
        ListSelectedRowCollection selectedRows = this.getSelectedRows();
        List<Long> taskIdList = null;
        List<DynamicObject> retryList = null;
        if (selectedRows != null && selectedRows.size() > 0) {
            // Each primary key is cast to Long, so the list rows must carry long ids.
            taskIdList = selectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).map(id -> (Long) id).collect(Collectors.toList());
            DynamicObject[] dynamicObjects = initExecTaskService.queryExecTaskByIdList(taskIdList);
            retryList = getCanRetryTask(dynamicObjects);
            // getCanRetryTask has already shown a tip for each rejected row, so the method returns
            // here without the "nothing to retry" notice.
            if (retryList.isEmpty()) {
                return;
            }
        } else {
            // This depends on setFilter having cached the parent id before any operation runs.
            String pid = this.getPageCache().get("pid");
            Long batchNumber = (Long) this.getView().getFormShowParameter().getCustomParam("batchnumber");
            QFilter qFilter = getPidAndIdFilter(Long.valueOf(pid));
            QFilter statusFilter = new QFilter("taskstatus", "in", InitExecTaskConstants.RETRY_TASKSTATUS_LIST);
            DynamicObject[] dynamicObjects = initExecTaskService.queryExecTaskByIdList(qFilter.and(statusFilter));
            retryList = Lists.newArrayList(dynamicObjects);
        }
        if (retryList.isEmpty()) {
            this.getView().showSuccessNotification(ResManager.loadKDString("无可重试数据。", "InitExecTaskListPlugin_0", "hrmp-hric-formplugin", new Object[0]));
            return;
        }
        if (hasRetryTimeError(retryList)) {
            return;
        }
        // On success the list is refreshed so the new statuses show. On failure only an error
        // notice appears.
        if (initExecTaskService.retry(retryList)) {
            this.getView().showSuccessNotification(ResManager.loadKDString("重试成功", "InitExecTaskListPlugin_1", "hrmp-hric-formplugin", new Object[0]));
            this.getView().invokeOperation("refresh");
        } else {
            this.getView().showErrorNotification(ResManager.loadKDString("重试失败", "InitExecTaskListPlugin_2", "hrmp-hric-formplugin", new Object[0]));
        }

    }

    /**
     * Shows one error and returns true as soon as any row's last retry is too recent, which stops
     * the whole batch. Rows where getSubMilliSecond gives null or zero are skipped. For example, a
     * gap of 3000 ms that is below RETRY_WAIT_MILLISECOND stops the retry, while a gap at or above
     * it moves on to the next row.
     */
    private boolean hasRetryTimeError(List<DynamicObject> retryList) {
        Date now = new Date();
        for (DynamicObject dy : retryList) {
            Date startDate = dy.getDate("lastretrytime");
            Long subMillisecond = DateUtils.getSubMilliSecond(startDate, now);
            // 最后重试时间+10秒 大于 当前时间，需要提示用户不要频繁操作
            if (Objects.isNull(subMillisecond) || subMillisecond == 0) {
                continue;
            }
            if (subMillisecond < InitExecTaskConstants.RETRY_WAIT_MILLISECOND.intValue()) {
                this.getView().showErrorNotification(
                        ResManager.loadKDString("请避免频繁操作，每次事务重试间隔10秒。", "InitExecTaskListPlugin_6",
                                "hrmp-hric-formplugin", new Object[0]));
                return true;
            }
        }
        return false;
    }

    /**
     * description: 强制终止
     */
    private void doForceDiscardTask(AfterDoOperationEventArgs event) {
        // Every selected row must pass two checks: status A or B, and at least 10 minutes since
        // its reference time. Only then is the confirm box shown. The discard itself runs later,
        // in confirmCallBack.
        ListSelectedRowCollection selectedRows = this.getSelectedRows();
        List<Long> taskIdList = selectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).map(id -> (Long) id).collect(Collectors.toList());
        DynamicObject[] dynamicObjects = initExecTaskService.queryExecTaskByIdList(taskIdList);
        // 校验事务状态是否为待处理、处理中的
        boolean hasNotProcessing = Stream.of(dynamicObjects).anyMatch(dy -> !"A".equals(dy.getString("taskstatus")) && !"B".equals(dy.getString("taskstatus")));
        if (hasNotProcessing) {
            this.getView().showErrorNotification(ResManager.loadKDString("只有事务状态为等待中、处理中的才能强制终止，请检查。", "InitExecTaskListPlugin_8", "hrmp-hric-formplugin", new Object[0]));
            return;
        }
        List<DynamicObject> preHandleList = Stream.of(dynamicObjects).filter(dy -> {
            Date startTime = dy.getDate("taskstarttime");
            Date lastRetryTime = dy.getDate("lastretrytime");
            // 将最后一次重试时间和任务启动时间对比，去较晚的时间。
            if (lastRetryTime != null) {
                // The reference time is chosen by the sign of HRDateTimeUtils.dateDiff. When
                // lastretrytime is null, taskstarttime is used unchanged.
                startTime = HRDateTimeUtils.dateDiff(startTime, lastRetryTime) > 0 ? startTime : lastRetryTime;
            }
            Long subMinute = DateUtils.getSubMinute(startTime, new Date());
            // For example, a reference time 12 minutes ago gives 12 and the row is kept, while 9
            // minutes ago gives 9 and the row is dropped.
            return subMinute >= 10;
        }).collect(Collectors.toList());
        // Any dropped row makes the sizes differ, so the whole request is refused rather than
        // discarding only the rows that passed.
        if (dynamicObjects.length != preHandleList.size()) {
            this.getView().showErrorNotification(ResManager.loadKDString("事务进行中，请10分钟后再试。",
                    "InitExecTaskListPlugin_7", "hrmp-hric-formplugin", new Object[0]));
            return;
        }

        // The listener sends the user's answer back to confirmCallBack under
        // FORCE_DISCARD_CONFIRM_CALLBACK.
        ConfirmCallBackListener forceDiscardConfirmCallbackListener = new ConfirmCallBackListener(FORCE_DISCARD_CONFIRM_CALLBACK,
                this);
        this.getView().showConfirm(ResManager.loadKDString("事务进行中，强制终止可能会导致初始化中心与业务数据状态不一致，是否强制终止事务？",
                "InitExecTaskListPlugin_9", "hrmp-hric-formplugin", new Object[0]), MessageBoxOptions.OKCancel, ConfirmTypes.Default,
                forceDiscardConfirmCallbackListener);
    }

    /**
     * Cancels the default hyperlink action and opens the large-text viewer in its place.
     */
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        args.setCancel(true);
        openLargeMsgForm(args);
    }

    private void openLargeMsgForm(HyperLinkClickArgs args) {
        BillList source = (BillList) args.getHyperLinkClickEvent().getSource();
        // Opens the result field of the focused row, using the clicked list's entity id to find
        // it.
        FormService.getInstance().openLargeText(source.getEntityId(), "result", this.getView(), source.getFocusRowPkId());
    }

    /**
     * description: 确认弹窗回调
     *
     * @param messageBoxClosedEvent 弹窗
     */
    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        String callBackId = messageBoxClosedEvent.getCallBackId();
        // Only a Yes answer to the force-discard box acts here. Any other callback id or answer
        // falls through.
        if (HRStringUtils.equals(callBackId, FORCE_DISCARD_CONFIRM_CALLBACK) &&
                messageBoxClosedEvent.getResult().getValue() == MessageBoxResult.Yes.getValue()) {
            try {
                // Reads the rows selected when the user answers and discards all of them. The
                // status and time checks ran in doForceDiscardTask before the box was shown.
                List<Long> taskIdList = this.getSelectedRows().stream().map(ListSelectedRow::getPrimaryKeyValue).map(id -> (Long) id).collect(Collectors.toList());
                DynamicObject[] dynamicObjects = initExecTaskService.queryExecTaskByIdList(taskIdList);
                initExecTaskService.discardExecTask(Arrays.asList(dynamicObjects));
                this.getView().showSuccessNotification(ResManager.loadKDString("终止成功", "InitExecTaskListPlugin_4", "hrmp-hric-formplugin", new Object[0]));
            } catch (KDBizException ex) {
                // A business exception is logged and its message is shown to the user. Other
                // exception types are not caught here.
                LOG.error(ex);
                this.getView().showErrorNotification(ex.getMessage());
            }
        }
    }

    /**
     * Unlike force discard, a mixed selection is accepted. Only rows with status G are discarded
     * and the rest are left as they are. The error appears only when no selected row has status G.
     */
    private void doDiscardTask(AfterDoOperationEventArgs event) {
        ListSelectedRowCollection selectedRows = this.getSelectedRows();
        List<Long> taskIdList = selectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).map(id -> (Long) id).collect(Collectors.toList());
        DynamicObject[] dynamicObjects = initExecTaskService.queryExecTaskByIdList(taskIdList);
        List<DynamicObject> preHandleList = Stream.of(dynamicObjects).filter(dy -> HRStringUtils.equals(dy.getString("taskstatus"), "G")).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(preHandleList)) {
            this.getView().showErrorNotification(ResManager.loadKDString("只有服务异常的数据可以被终止。", "InitExecTaskListPlugin_3", "hrmp-hric-formplugin", new Object[0]));
            return;
        }
        try {
            initExecTaskService.discardExecTask(preHandleList);
            this.getView().showSuccessNotification(ResManager.loadKDString("终止成功", "InitExecTaskListPlugin_4", "hrmp-hric-formplugin", new Object[0]));
        } catch (KDBizException ex) {
            LOG.error(ex);
            this.getView().showErrorNotification(ex.getMessage());
        }
    }

    /**
     * Keeps rows whose status is in RETRY_TASKSTATUS_LIST, in their original order, and shows a
     * tip with the id of each row left out. A mixed selection therefore gets both the tips and a
     * partial retry.
     */
    private List<DynamicObject> getCanRetryTask(DynamicObject[] dynamicObjects) {
        List<DynamicObject> retryTaskList = Lists.newArrayList();
        for (DynamicObject task : dynamicObjects) {
            if (InitExecTaskConstants.RETRY_TASKSTATUS_LIST.contains(task.getString("taskstatus"))) {
                retryTaskList.add(task);
            } else {
                this.getView().showTipNotification(ResManager.loadKDString("%s状态不是等待中、处理中、已反馈和服务异常，不用重试。", "InitExecTaskListPlugin_5", "hrmp-hric-formplugin", task.getLong("id")));
            }
        }
        return retryTaskList;
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);

        // The event source is cast to FormOperate to read the operation key.
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();

        // 没有权限的直接取消
        if (!checkBosBtnPermission(operateKey)) {
            // Cancelling here stops the operation when the permission check fails.
            args.setCancel(true);
            return;
        }
    }

    private boolean checkBosBtnPermission(String operateKey) {
        // retry, discard and force_discard are checked against one permission item and refresh
        // against another, both on hric_inittask. Every other key passes.
        if (MODIFY_PERMISSION_BTN.contains(operateKey)) {
            // The result of hasNotPermission is negated, so a true result from it denies the
            // operation.
            return !InitPermHelper.hasNotPermission("4715a0df000000ac", this.getView(), "hric_inittask");
        } else if ("refresh".equals(operateKey)) {
            return !InitPermHelper.hasNotPermission("47150e89000000ac", this.getView(), "hric_inittask");
        }
        return true;
    }

}
