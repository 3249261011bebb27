/*
 * Shows a message through the single Toast held in UiUtils, then calls the callback; it does
 * nothing at all when silent is set.
 */
package app.media.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	private final Context context;
	private final boolean silent;
	private final String message;
	private final DoneCallback callback;
	ToastRunnable(boolean silence, Context context, String message, DoneCallback callback) {
		silent = silence;
		this.context = context;
		this.message = message;
		this.callback = callback;
	}
	@Override
	public void run() {
		if (!silent) {
			// The first toast is created with this context. Later toasts reuse it and only replace
			// the text, so new messages replace old ones rather than stacking.
			if (UiUtils.toast == null) {
				UiUtils.toast = Toast.makeText(context, message, UiUtils.toastDuration);
				UiUtils.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				UiUtils.toast.setText(message);
			}
			UiUtils.toast.show();
			if (callback != null) {
				callback.onDone();
			}
		}
	 }
}
