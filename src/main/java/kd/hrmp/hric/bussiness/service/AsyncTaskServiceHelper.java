/*
 * Records background tasks in hric_asynctask and runs them. createTaskAndSave stores a waiting
 * task whose params are flattened into a one-level JSON string. startJob reloads that task by id
 * and parses the string back into string values. It then runs the handler registered for the
 * task's scene and saves success or failure. The two calls share only the saved row, and
 * createTaskAndSave must come first.
 */
package kd.hrmp.hric.bussiness.service;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hric.bussiness.domain.init.impl.middle.MiddleTableGenerator;
import kd.hrmp.hric.common.constants.AsyncTaskSceneConstants;

public class AsyncTaskServiceHelper {
	private static final Log LOG = LogFactory.getLog(AsyncTaskServiceHelper.class);
	// task status: A waiting, B success, C failure
	private static final String WAITING = "A";
	private static final String SUCCESS = "B";
	private static final String FAILURE = "C";
	/** One "key": "text" or "key": number pair of the flat params JSON. */
	private static final Pattern PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\":(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}]*))");
	/**
	 * Only the mid table scene is registered, so for any other scene get returns null and the call
	 * below throws a NullPointerException, which is caught as a failure.
	 */
	private static final Map<String, Consumer<Map<String, String>>> HANDLERS = Map.of(
			AsyncTaskSceneConstants.SCENE_MIDTABLE_GENERATE,
			p -> MiddleTableGenerator.generate(Long.valueOf(p.get("templateId")), p.get("generateKey")));
	private static final HRBaseServiceHelper HELPER = new HRBaseServiceHelper("hric_asynctask");

	/** Saves a waiting task of that scene with its params as JSON. */
	public static DynamicObject createTaskAndSave(Map<String, Object> params, String objNumber, String name, String scene) {
		DynamicObject task = HELPER.generateEmptyDynamicObject();
		task.set("objnumber", objNumber);
		task.set("name", name);
		task.set("scene", scene);
		// Numbers are written bare and everything else is written as quoted text with backslashes
		// and quotes escaped; a null value becomes the text null.
		task.set("params", params.entrySet().stream()
				.map(e -> quote(e.getKey()) + ":" + (e.getValue() instanceof Number ? e.getValue() : quote(String.valueOf(e.getValue()))))
				.collect(Collectors.joining(",", "{", "}")));
		task.set("taskstatus", WAITING);
		HELPER.save(new DynamicObject[]{task});
		return task;
	}

	/** Runs the task's scene handler and records its outcome. */
	public static void startJob(long id) {
		DynamicObject task = HELPER.queryOne(id);
		Map<String, String> params = new HashMap<>();
		Matcher m = PAIR.matcher(task.getString("params"));
		// Each find reads one pair: a quoted value is unescaped and a bare one is kept as written,
		// so 501 comes back as the string that the handler passes to Long.valueOf.
		while (m.find()) {
			params.put(unquote(m.group(1)), m.group(2) != null ? unquote(m.group(2)) : m.group(3));
		}
		// Only runtime exceptions are caught, and the single save below stores either outcome on
		// the loaded row.
		try {
			HANDLERS.get(task.getString("scene")).accept(params);
			task.set("taskstatus", SUCCESS);
		} catch (RuntimeException e) {
			LOG.error(e);
			task.set("taskstatus", FAILURE);
			task.set("result", e.getMessage());
		}
		HELPER.save(new DynamicObject[]{task});
	}

	private static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private static String unquote(String s) {
		// Undoes quote by replacing each backslash pair with the character after the backslash.
		return s.replaceAll("\\\\(.)", "$1");
	}
}
