/*
 * Single-tap handler that moves the sync bar back 10 units, with SeekBar itself clamping the
 * result at zero.
 */
package app.dialog;

import android.view.View;

class MinusClickListener implements View.OnClickListener {
    final SyncDialog dialog;

    MinusClickListener(SyncDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.syncBar.setProgress(dialog.syncBar.getProgress() - 10);
    }
}
