/*
 * Long-press handler that flags the sync dialog as long-pressing and starts a background thread
 * that keeps stepping the sync bar up.
 */
package app.dialog;

import android.view.View;

class PlusLongClickListener implements View.OnLongClickListener {
    final SyncDialog dialog;

    PlusLongClickListener(SyncDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        dialog.longPressing = true;
        new Thread(new PlusRepeater(this)).start();
        // Returning true consumes the long press, so the plain click handler does not also fire on
        // release.
        return true;
    }
}
