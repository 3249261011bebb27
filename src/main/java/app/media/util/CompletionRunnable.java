/*
 * Runs on the Handler's thread and calls the callback unless silent is set or the callback is
 * null.
 */
package app.media.util;

class CompletionRunnable implements Runnable {
	private final boolean silent;
	private final DoneCallback callback;
	CompletionRunnable(boolean mute, DoneCallback cb) {
		silent = mute;
		callback = cb;
	}
	@Override
	public void run() {
		if (!silent) {
			if (callback != null) {
				callback.onDone();
			}
		}
	 }
}
