// Stand-in of the host platform: the kind of a confirm dialog.
package kd.bos.form;

public enum ConfirmTypes {
	Default
}
