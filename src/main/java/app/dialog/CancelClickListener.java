/*
 * Click handler that cancels its owning name dialog; the confirm callback is only reached through
 * the OK button.
 */
package app.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ModifyPlayListDialog dialog;

    CancelClickListener(ModifyPlayListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
