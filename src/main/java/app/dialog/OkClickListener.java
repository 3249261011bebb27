/*
 * Click handler for the OK button that hands the dialog and the current field text to the
 * registered callback.
 */
package app.dialog;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final ModifyPlayListDialog dialog;

    OkClickListener(ModifyPlayListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the click does nothing and the dialog stays open.
        if (dialog.callback != null) {
            dialog.callback.onConfirm(dialog, dialog.nameInput.getText()
                    .toString());
        }
    }
}
