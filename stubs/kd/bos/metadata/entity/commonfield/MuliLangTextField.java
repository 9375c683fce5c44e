// Stand-in of the host platform: a designer multi-language text field; its column lives in the entity's _l table.
package kd.bos.metadata.entity.commonfield;

public class MuliLangTextField extends TextField {
	public MuliLangTextField(String key, String name, String fieldName) {
		super(key, name, fieldName);
	}
}
