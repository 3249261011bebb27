package com.talrivik.mrplayer;

import android.app.Dialog;
import android.app.ProgressDialog;

import app.audio.fx.BassPlayer;
import app.dialog.PlayListNameCallback;
import app.media.util.UiUtils;

/**
 * Callback invoked when the user picks a filename for the saved recording.
 * Validates the name, checks it against existing files, then kicks off the
 * actual save on a background thread so the UI stays responsive.
 */
class RecordSaveNameListener implements PlayListNameCallback {
    final Act_player player;

    RecordSaveNameListener(Act_player player) {
        this.player = player;
    }

    @Override
    public void onConfirm(Dialog dialog, String name) {
        // Unlike the export prompt, this one stays open on an empty or duplicate name so the user
        // can retry.
        if (name.trim().length() > 0) {
            BassPlayer recorder = BassPlayer.getInstance();
            // Availability is checked by name only, with no save type.
            if (!recorder.isNameAvailable(name)) {
                UiUtils.postToast(Act_player.uiHandler, this.player, this.player.isFinishing(), UiUtils.getString(this.player, R.string.dialog_record_filename_duplicate), null);
            } else {
                ProgressDialog waitDialog = UiUtils.showProgressDialog(this.player, R.string.dialog_record_save_wait);
                // The name dialog is passed along so the worker closes it once saving ends.
                new Thread(new RecordSaveTask(this, name, waitDialog, dialog)).start();
            }
        } else {
            UiUtils.postToast(Act_player.uiHandler, this.player, this.player.isFinishing(), UiUtils.getString(this.player, R.string.dialog_record_filename_invalid), null);
        }
    }
}
