// Stand-in of the host platform: an entity's runtime type; the alias is its table.
package kd.bos.entity;

public class EntityType {
	private final String name;
	private final String alias;

	public EntityType(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}
}
