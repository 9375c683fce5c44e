// Stand-in of the host platform: a designer field item of an entity's metadata; its field name is the column.
package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.LocaleString;

public abstract class EntityItem<T> {
	private final String key;
	private final LocaleString name;
	private final String fieldName;

	protected EntityItem(String key, String name, String fieldName) {
		this.key = key;
		this.name = new LocaleString(name);
		this.fieldName = fieldName;
	}

	public String getKey() {
		return key;
	}

	public LocaleString getName() {
		return name;
	}

	/** The column of the field. */
	public String getFieldName() {
		return fieldName;
	}
}
