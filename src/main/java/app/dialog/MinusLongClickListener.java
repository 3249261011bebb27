/*
 * Long-press handler that flags the sync dialog as long-pressing and starts a background thread
 * that keeps stepping the sync bar down.
 */
package app.dialog;

import android.view.View;

class MinusLongClickListener implements View.OnLongClickListener {
    final SyncDialog dialog;

    MinusLongClickListener(SyncDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        dialog.longPressing = true;
        new Thread(new MinusRepeater(this)).start();
        // Returning true consumes the long press, so the plain click handler does not also fire on
        // release.
        return true;
    }
}
