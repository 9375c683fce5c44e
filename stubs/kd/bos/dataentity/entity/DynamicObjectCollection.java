// Stand-in of the host platform: the rows of an entry.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
	public DynamicObject addNew() {
		DynamicObject row = new DynamicObject();
		add(row);
		return row;
	}
}
