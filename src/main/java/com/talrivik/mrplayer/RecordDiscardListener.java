package com.talrivik.mrplayer;

import android.content.DialogInterface;

import app.audio.fx.BassPlayer;

/** Record dialog button that finishes the recording without a file name. */
class RecordDiscardListener implements DialogInterface.OnClickListener {
    final Act_player player;
    private final BassPlayer recorder;

    RecordDiscardListener(Act_player player, BassPlayer recorder) {
        this.player = player;
        this.recorder = recorder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Called with false and no name. RecordSaveTask instead passes true and the chosen name.
        this.recorder.saveRecording(false, null, this.player);
    }
}
