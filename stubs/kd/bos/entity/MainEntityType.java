// Stand-in of the host platform: the runtime type of a main entity.
package kd.bos.entity;

import java.util.Map;

public class MainEntityType extends EntityType {
	public MainEntityType(String name, String alias) {
		super(name, alias);
	}

	/** The main entity and its entries by number; here only the main entity. */
	public Map<String, EntityType> getAllEntities() {
		return Map.of(getName(), this);
	}
}
