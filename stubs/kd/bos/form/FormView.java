// Stand-in of the host platform: the form runtime. It opens a form of forms.properties, hands its plug-in the view and the
// model, fires what the platform fires, and keeps what the form shows so that it can be printed.
// selectRows, clickHyperLink, getModel().setValue and answerConfirm act as a user.
package kd.bos.form;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class FormView implements IFormView {
	private static final Splitter LIST = Splitter.on(',').trimResults().omitEmptyStrings();
	private final FormShowParameter parameter;
	private final IFormView parentView;
	/** The entity of a list form, null for any other form. */
	private final String entity;
	private final AbstractFormPlugin plugin;
	private final DataModel model;
	private final PageCache pageCache = new PageCache();
	private final Map<String, Control> controls = new LinkedHashMap<>();
	private final Map<String, Boolean> enabled = new LinkedHashMap<>();
	private final Map<String, Boolean> visible = new LinkedHashMap<>();
	private final List<String> messages = new ArrayList<>();
	private final List<FormView> shownForms = new ArrayList<>();
	private ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
	private DynamicObject[] rows = new DynamicObject[0];
	private ConfirmCallBackListener confirm;
	private Object returnedData;
	private boolean closed;

	/** A view of the form (a list's bill form), its plug-in created and given the view; no event is fired yet. */
	public FormView(FormShowParameter parameter, IFormView parentView) {
		this.parameter = parameter;
		this.parentView = parentView;
		String formId = parameter instanceof ListShowParameter ? ((ListShowParameter) parameter).getBillFormId() : parameter.getFormId();
		entity = FormMetadataCache.get(formId, "entity");
		String pluginClass = FormMetadataCache.get(formId, "plugin");
		try {
			plugin = pluginClass != null ? (AbstractFormPlugin) Class.forName(pluginClass).getDeclaredConstructor().newInstance()
					: entity != null ? new AbstractListPlugin() : new AbstractFormPlugin();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		plugin.setView(this);
		model = new DataModel(plugin);
		// Each field starts with its initial value, or with the custom param of the same key.
		for (String field : list(formId, "fields")) {
			String[] keyValue = field.split("=", 2);
			Object param = parameter.getCustomParam(keyValue[0]);
			model.getDataEntity(true).set(keyValue[0], param != null ? param : keyValue[1]);
		}
		for (String label : list(formId, "labels")) {
			controls.put(label, new Label());
		}
	}

	private static Iterable<String> list(String formId, String setting) {
		return LIST.split(Strings.nullToEmpty(FormMetadataCache.get(formId, setting)));
	}

	/** Opens a form as the platform does: a list loads its rows, any other form is a new record. */
	public static FormView open(FormShowParameter parameter, IFormView parentView) {
		FormView view = new FormView(parameter, parentView);
		if (view.entity != null) {
			view.loadRows();
		} else {
			view.plugin.afterCreateNewData(new EventObject(view));
			view.updateView();
		}
		return view;
	}

	private void loadRows() {
		SetFilterEvent event = new SetFilterEvent();
		if (parameter instanceof ListShowParameter) {
			event.addCustomQFilter(((ListShowParameter) parameter).getListFilterParameter().getFilter());
		}
		((AbstractListPlugin) plugin).setFilter(event);
		rows = new HRBaseServiceHelper(entity).query(event.getCustomQFilters().toArray(new QFilter[0]), event.getOrderBy());
	}

	@Override
	public void invokeOperation(String operateKey) {
		// Only a refresh on a list does anything between the two events in this stub; the platform
		// runs the operation itself, such as a save or a delete.
		BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(new FormOperate(operateKey));
		plugin.beforeDoOperation(before);
		if (before.isCancel()) {
			return;
		}
		if ("refresh".equals(operateKey) && entity != null) {
			loadRows();
		}
		plugin.afterDoOperation(new AfterDoOperationEventArgs(operateKey));
	}

	public void selectRows(Object... primaryKeys) {
		selectedRows = new ListSelectedRowCollection();
		for (Object pk : primaryKeys) {
			selectedRows.add(new ListSelectedRow(pk));
		}
	}

	public void clickHyperLink(Object primaryKey) {
		((AbstractListPlugin) plugin).billListHyperLinkClick(new HyperLinkClickArgs(new EventObject(new BillList(entity, primaryKey))));
	}

	public void answerConfirm(MessageBoxResult result) {
		ConfirmCallBackListener listener = confirm;
		confirm = null;
		listener.getPlugin().confirmCallBack(new MessageBoxClosedEvent(listener.getCallBackId(), result));
	}

	@Override
	public void showConfirm(String message, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener) {
		showConfirm("", message, options, type, listener, null);
	}

	@Override
	public void showConfirm(String title, String message, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener, Map<Integer, String> btnNames) {
		// The title and the confirm type are ignored here, and no dialog appears: the message,
		// buttons and button names are only recorded, and the answer comes solely through
		// answerConfirm.
		confirm = listener;
		messages.add("confirm " + options + (btnNames == null ? "" : " " + btnNames.values()) + ": " + message);
	}

	@Override
	public void showSuccessNotification(String message) {
		messages.add("success: " + message);
	}

	@Override
	public void showErrorNotification(String message) {
		messages.add("error: " + message);
	}

	@Override
	public void showTipNotification(String message) {
		messages.add("tip: " + message);
	}

	@Override
	public void setEnable(Boolean enable, String... keys) {
		for (String key : keys) {
			enabled.put(key, enable);
		}
	}

	@Override
	public void setVisible(Boolean show, String... keys) {
		for (String key : keys) {
			visible.put(key, show);
		}
	}

	@Override
	public void close() {
		// This stub only marks the view closed; the platform closes the form's page.
		closed = true;
	}

	@Override
	public void returnDataToParent(Object data) {
		returnedData = data;
	}

	@Override
	public void updateView() {
		plugin.beforeBindData(new EventObject(this));
		plugin.afterBindData(new EventObject(this));
	}

	@Override
	public void updateView(String key) {
		// The stand-in draws nothing: a control shows the model as it is when printed.
	}

	@Override
	public void showForm(FormShowParameter shown) {
		// The child form opens and fires its opening events inside this call, and it is kept here
		// for printing, whereas the platform opens it on the client.
		shownForms.add(open(shown, this));
	}

	@Override
	public FormShowParameter getFormShowParameter() {
		return parameter;
	}

	@Override
	public IFormView getParentView() {
		return parentView;
	}

	@Override
	public PageCache getPageCache() {
		return pageCache;
	}

	@Override
	public DataModel getModel() {
		return model;
	}

	@Override
	public Control getControl(String key) {
		return controls.get(key);
	}

	public ListSelectedRowCollection getSelectedRows() {
		return selectedRows;
	}

	public DynamicObject[] getRows() {
		return rows;
	}

	/** Notifications and confirms in the order shown, each behind its kind: "success: ", "error: ", "tip: ", "confirm ". */
	public List<String> getMessages() {
		return messages;
	}

	public List<FormView> getShownForms() {
		return shownForms;
	}

	public Boolean isEnabled(String key) {
		return enabled.get(key);
	}

	public Boolean isVisible(String key) {
		return visible.get(key);
	}

	public Object getReturnedData() {
		return returnedData;
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder("== ").append(parameter.getFormId());
		if (entity != null) {
			out.append(" (list of ").append(entity).append(')');
		}
		out.append(" ==\n");
		if (parameter.getOpenStyle().getTargetKey() != null) {
			out.append("  shown ").append(parameter.getOpenStyle()).append('\n');
		}
		controls.forEach((key, label) -> out.append("  label ").append(key).append(": ").append(((Label) label).getText()).append('\n'));
		model.getDataEntity(true).getValues().forEach((key, value) -> {
			if (value instanceof DynamicObjectCollection) {
				((DynamicObjectCollection) value).forEach(row -> out.append("  ").append(key).append(" row: ").append(row).append('\n'));
			} else {
				out.append("  field ").append(key).append(": ").append(String.valueOf(value).replace("\n", "\n    ")).append('\n');
			}
		});
		for (DynamicObject row : rows) {
			out.append("  row: ").append(row).append('\n');
		}
		enabled.forEach((key, on) -> out.append("  ").append(key).append(on ? " enabled" : " disabled").append('\n'));
		visible.forEach((key, on) -> out.append("  ").append(key).append(on ? " visible" : " hidden").append('\n'));
		messages.forEach(message -> out.append("  ").append(message).append('\n'));
		if (returnedData != null) {
			out.append("  returned to parent: ").append(returnedData).append('\n');
		}
		if (closed) {
			out.append("  closed\n");
		}
		shownForms.forEach(form -> out.append(form.toString().replaceAll("(?m)^", "  ")));
		return out.toString();
	}
}
