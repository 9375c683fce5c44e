/*
 * Scene code that AsyncTaskServiceHelper maps to mid table generation.
 */
package kd.hrmp.hric.common.constants;

public interface AsyncTaskSceneConstants {
	String SCENE_MIDTABLE_GENERATE = "midtable_generate";
}
