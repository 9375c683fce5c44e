// Stand-in of the host platform: the button that closed a message box.
package kd.bos.form;

public enum MessageBoxResult {
	Yes, No, Cancel;

	public int getValue() {
		return ordinal();
	}
}
