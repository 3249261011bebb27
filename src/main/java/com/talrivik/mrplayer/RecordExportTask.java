/*
 * Runs BassPlayer.exportMix on whichever thread calls run, with the file name from the name
 * listener. The save type and MP3 bit rate are read from settings when run starts. Afterwards it
 * dismisses the wait dialog if one was passed in.
 */
package com.talrivik.mrplayer;

import android.app.ProgressDialog;

import app.audio.fx.BassPlayer;
import settings.PlayerSettings;

/**
 * Background task that runs the export on a worker thread and dismisses
 * the wait dialog when done.
 */
class RecordExportTask implements Runnable {
    final RecordExportNameListener parent;
    private final String fileName;
    private final ProgressDialog waitDialog;

    RecordExportTask(RecordExportNameListener listener, String fileName, ProgressDialog waitDialog) {
        this.parent = listener;
        this.fileName = fileName;
        this.waitDialog = waitDialog;
    }

    @Override
    public void run() {
        BassPlayer player = BassPlayer.getInstance();
        // The activity reached through the parent listener serves as the Context for
        // PlayerSettings.
        PlayerSettings settings = PlayerSettings.getInstance(this.parent.player);
        player.exportMix(this.fileName, settings.getRecordSaveType(), settings.getMp3BitRate());

        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
        }
    }
}
