// Stand-in of the host platform: the form definitions, read from the classpath forms.properties ("<form id>.<setting>=value").
package kd.bos.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FormMetadataCache {
	private static final Properties FORMS = new Properties();

	static {
		try (InputStream in = FormMetadataCache.class.getResourceAsStream("/forms.properties")) {
			FORMS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static ListFormConfig getListFormConfig(String formId) {
		return new ListFormConfig(get(formId, "f7list"));
	}

	/** A setting of a form's definition, null when it has none. */
	public static String get(String formId, String setting) {
		return FORMS.getProperty(formId + "." + setting);
	}
}
