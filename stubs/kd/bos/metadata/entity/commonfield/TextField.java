// Stand-in of the host platform: a designer text field; its field name is the column.
package kd.bos.metadata.entity.commonfield;

import kd.bos.metadata.entity.EntityItem;

public class TextField extends EntityItem<String> {
	private final String fieldName;

	public TextField(String key, String name, String fieldName) {
		super(key, name);
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return fieldName;
	}
}
