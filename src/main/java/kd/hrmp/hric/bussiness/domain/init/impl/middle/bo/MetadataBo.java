/*
 * Carries the metadata id found for an entity number.
 */
package kd.hrmp.hric.bussiness.domain.init.impl.middle.bo;

public class MetadataBo {
	private final String id;

	public MetadataBo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
