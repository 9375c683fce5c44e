// Stand-in of the host platform: a list control, as the source of a hyperlink click.
package kd.bos.list;

public class BillList {
	private final String entityId;
	private final Object focusRowPkId;

	public BillList(String entityId, Object focusRowPkId) {
		this.entityId = entityId;
		this.focusRowPkId = focusRowPkId;
	}

	public String getEntityId() {
		return entityId;
	}

	public Object getFocusRowPkId() {
		return focusRowPkId;
	}
}
