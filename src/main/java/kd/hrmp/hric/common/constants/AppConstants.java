/*
 * Shared numeric setting LIST_SIZE, valued 16.
 */
package kd.hrmp.hric.common.constants;

public interface AppConstants {
	int LIST_SIZE = 16;
}
