/*
 * Click handler for the sync dialog's close button, which only dismisses the dialog and leaves
 * stored settings untouched.
 */
package app.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SyncDialog dialog;

    CloseClickListener(SyncDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
