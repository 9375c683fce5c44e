// Stand-in of the host platform: fired when a list builds its query: its filters and order.
package kd.bos.form.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class SetFilterEvent {
	private final List<QFilter> customQFilters = new ArrayList<>();
	private String orderBy;

	public void addCustomQFilter(QFilter filter) {
		customQFilters.add(filter);
	}

	public List<QFilter> getCustomQFilters() {
		return customQFilters;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
