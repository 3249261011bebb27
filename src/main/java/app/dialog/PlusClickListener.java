/*
 * Single-tap handler that moves the sync bar forward 10 units, with SeekBar clamping at its
 * maximum.
 */
package app.dialog;

import android.view.View;

class PlusClickListener implements View.OnClickListener {
    final SyncDialog dialog;

    PlusClickListener(SyncDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.syncBar.setProgress(dialog.syncBar.getProgress() + 10);

    }
}
