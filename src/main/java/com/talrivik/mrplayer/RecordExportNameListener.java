/*
 * Handles the export file name the user enters. The name dialog is closed first. A name that is
 * blank after trimming, or already taken for the current save type, produces a toast. Any other
 * name starts RecordExportTask on a new thread with a wait dialog for the task to dismiss.
 */
package com.talrivik.mrplayer;

import android.app.Dialog;
import android.app.ProgressDialog;

import app.audio.fx.BassPlayer;
import app.dialog.PlayListNameCallback;
import app.media.util.UiUtils;
import settings.PlayerSettings;

/**
 * Callback invoked when the user picks a name for the export file. A
 * background thread then runs the export so the UI stays responsive.
 */
class RecordExportNameListener implements PlayListNameCallback {
    final Act_player player;

    RecordExportNameListener(Act_player player) {
        this.player = player;
    }

    @Override
    public void onConfirm(Dialog dialog, String name) {
        dialog.dismiss();

        // Names made only of whitespace count as empty; for example, three spaces trim to length
        // 0. The untrimmed name is the one that gets checked and exported.
        if (name.trim().length() > 0) {
            BassPlayer recorder = BassPlayer.getInstance();
            // Availability is checked against the configured record save type, the same value
            // RecordExportTask reads for the export.
            if (!recorder.isExportNameAvailable(name, PlayerSettings.getInstance(this.player).getRecordSaveType())) {
                UiUtils.postToast(Act_player.uiHandler, this.player, this.player.isFinishing(), UiUtils.getString(this.player, R.string.dialog_record_filename_duplicate), null);
            } else {
                ProgressDialog waitDialog = UiUtils.showProgressDialog(this.player, R.string.dialog_record_export_save_wait);
                Thread exportThread = new Thread(new RecordExportTask(this, name, waitDialog));
                exportThread.start();
            }
        } else {
            UiUtils.postToast(Act_player.uiHandler, player, this.player.isFinishing(), UiUtils.getString(this.player, R.string.dialog_record_filename_invalid), null);
        }
    }
}
