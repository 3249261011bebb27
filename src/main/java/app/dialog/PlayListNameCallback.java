/*
 * Receives the dialog and the confirmed name, so the implementer decides whether to dismiss it.
 */
package app.dialog;

import android.app.Dialog;

public interface PlayListNameCallback {
	public void onConfirm(Dialog dialog, String playListName);
}
