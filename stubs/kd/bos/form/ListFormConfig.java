// Stand-in of the host platform: the list settings of a bill form.
package kd.bos.form;

public class ListFormConfig {
	private final String f7ListFormId;

	public ListFormConfig(String f7ListFormId) {
		this.f7ListFormId = f7ListFormId;
	}

	public String getF7ListFormId() {
		return f7ListFormId;
	}
}
