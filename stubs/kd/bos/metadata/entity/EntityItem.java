// Stand-in of the host platform: a designer field item of an entity's metadata.
package kd.bos.metadata.entity;

import kd.bos.dataentity.entity.LocaleString;

public abstract class EntityItem<T> {
	private final String key;
	private final LocaleString name;

	protected EntityItem(String key, String name) {
		this.key = key;
		this.name = new LocaleString(name);
	}

	public String getKey() {
		return key;
	}

	public LocaleString getName() {
		return name;
	}
}
