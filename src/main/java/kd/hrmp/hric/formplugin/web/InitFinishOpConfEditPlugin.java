/*
 * Shows a confirmation dialog that allows OK only after the user ticks a checkbox and types an
 * exact phrase. The opener passes the display texts and a type in the custom parameters. Type
 * "plan" uses the input field, and any other type uses input2. When the typed text matches, the
 * dialog returns true to its parent and closes.
 */
package kd.hrmp.hric.formplugin.web;

import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IFormView;
import kd.bos.form.control.Label;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hric.common.util.ConvertUtils;

public class InitFinishOpConfEditPlugin extends HRDataBaseEdit {

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        IFormView view = (IFormView) e.getSource();
        // The note, explain and confirmtext parameters must be present, because each is converted
        // with toString.
        Map<String, Object> customParams = view.getFormShowParameter().getCustomParams();
        ((Label) this.getControl("note")).setText(customParams.get("note").toString());
        ((Label) this.getControl("explain")).setText(customParams.get("explain").toString());
        ((Label) this.getControl("confirmtext")).setText(customParams.get("confirmtext").toString());
        // Sets the OK button's starting state from the checkbox. propertyChanged keeps it in step
        // after that.
        getView().setEnable(ConvertUtils.toBoolean(getModel().getValue("checkboxfield")), "btnok");
        // Exactly one of input and input2 is visible, chosen by whether type equals "plan".
        getView().setVisible(HRStringUtils.equals(ConvertUtils.toString(customParams.get("type")),"plan"), "input");
        getView().setVisible(!HRStringUtils.equals(ConvertUtils.toString(customParams.get("type")),"plan"), "input2");

    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        // 获取操作标识
        if (HRStringUtils.equals("confirm", formOperate.getOperateKey())) {
            Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
            String type = ConvertUtils.toString(customParams.get("type"));
            // Reads whichever field the type made visible and trims it. For example, a typed "
            // yes " matches a confirmtext2 of "yes".
            String input = getModel().getValue(HRStringUtils.equals(type,"plan") ? "input" : "input2").toString().trim();
            if (HRStringUtils.equals(input, customParams.get("confirmtext2").toString().trim())){
                this.getView().close();
                this.getView().returnDataToParent(true);
            }else{
                this.getView().showErrorNotification(ResManager.loadKDString("输入内容与下方语句不符，请修改。",
                        "InitFinishOpConfEditPlugin_0", "hrmp-hric-formplugin", new Object[0]));
                // Cancelling keeps the dialog open so the user can correct the text.
                args.setCancel(true);
            }

        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        String propertyName = e.getProperty().getName();
        // Only a change to the checkbox updates whether the OK button is enabled.
        if (HRStringUtils.equals(propertyName,"checkboxfield")){
            getView().setEnable(ConvertUtils.toBoolean(getModel().getValue("checkboxfield")), "btnok");
        }
    }
}
