// Stand-in of the host platform: a designer text field.
package kd.bos.metadata.entity.commonfield;

import kd.bos.metadata.entity.EntityItem;

public class TextField extends EntityItem<String> {
	public TextField(String key, String name, String fieldName) {
		super(key, name, fieldName);
	}
}
