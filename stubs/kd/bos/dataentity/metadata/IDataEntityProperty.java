// Stand-in of the host platform: a field of a form's data.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
	String getName();
}
