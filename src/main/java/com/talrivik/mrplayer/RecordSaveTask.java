/*
 * Saving counterpart of RecordExportTask; RecordSaveNameListener builds it and starts it on a new
 * thread.
 */
package com.talrivik.mrplayer;

import app.audio.fx.BassPlayer;

/** Worker thread: saves the recording, then dismisses the progress dialog and closes the name dialog. */
class RecordSaveTask implements Runnable {
    final RecordSaveNameListener parent;
    private final String fileName;
    private final android.app.ProgressDialog waitDialog;
    private final android.app.Dialog dialog;

    RecordSaveTask(RecordSaveNameListener listener, String fileName, android.app.ProgressDialog waitDialog, android.app.Dialog dialog) {
        this.parent = listener;
        this.fileName = fileName;
        this.waitDialog = waitDialog;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BassPlayer recorder = BassPlayer.getInstance();
        // true plus a file name requests a named save; RecordDiscardListener makes the same call
        // with false and null.
        recorder.saveRecording(true, this.fileName, this.parent.player);

        // Only the wait dialog is null-checked. The name dialog must be non-null, because it is
        // dismissed here after saving; the export path instead closes its dialog before starting.
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
        }

        this.dialog.dismiss();
    }
}
