// Stand-in of the host platform: the base of a list plug-in.
package kd.bos.list.plugin;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.FormView;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.plugin.AbstractFormPlugin;

public class AbstractListPlugin extends AbstractFormPlugin {
	public void setFilter(SetFilterEvent event) {
	}

	public void billListHyperLinkClick(HyperLinkClickArgs args) {
	}

	public ListSelectedRowCollection getSelectedRows() {
		return ((FormView) getView()).getSelectedRows();
	}
}
