// Stand-in of the host platform: a log that prints to standard error, filling each {} with the next argument.
package kd.bos.logging;

import java.util.regex.Matcher;

public class Log {
	private final String name;

	Log(String name) {
		this.name = name;
	}

	public void info(String format, Object... args) {
		print("INFO", format, args);
	}

	public void error(String format, Object... args) {
		print("ERROR", format, args);
	}

	public void error(Throwable e) {
		print("ERROR", String.valueOf(e));
	}

	private void print(String level, String format, Object... args) {
		String text = format;
		for (Object arg : args) {
			text = text.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(arg)));
		}
		System.err.println(level + " " + name + " - " + text);
	}
}
