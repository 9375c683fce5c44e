// Stand-in of the host platform: the data of a form; setValue fires propertyChanged.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public class DataModel {
	private final DynamicObject dataEntity = new DynamicObject();
	private final AbstractFormPlugin plugin;

	public DataModel(AbstractFormPlugin plugin) {
		this.plugin = plugin;
	}

	public Object getValue(String key) {
		return dataEntity.get(key);
	}

	public void setValue(String key, Object value) {
		dataEntity.set(key, value);
		plugin.propertyChanged(new PropertyChangedArgs(() -> key));
	}

	/** The form's data with its entries (entries are always held here). */
	public DynamicObject getDataEntity(boolean includeEntries) {
		return dataEntity;
	}
}
