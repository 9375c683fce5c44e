// Stand-in of the host platform: a designer combo field.
package kd.bos.metadata.entity.commonfield;

import kd.bos.metadata.entity.EntityItem;

public class ComboField extends EntityItem<String> {
	public ComboField(String key, String name, String fieldName) {
		super(key, name, fieldName);
	}
}
