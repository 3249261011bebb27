/*
 * Callback run after a posted toast or completion step has run.
 */
package app.media.util;

public interface DoneCallback {
	void onDone();
}
