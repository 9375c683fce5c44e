// Stand-in of the host platform: a control of a form.
package kd.bos.form.control;

public class Control {
}
