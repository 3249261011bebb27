/*
 * Deferred callback that, when onDone runs, ends an active recording through the activity's record
 * click handler or else plays the track.
 */
package com.talrivik.mrplayer;

import app.audio.fx.BassPlayer;
import app.media.util.DoneCallback;

class RecordToggleTask implements DoneCallback {
    final PlayerStateListener2 parent;
    private final BassPlayer recorder;

    RecordToggleTask(PlayerStateListener2 parent, BassPlayer playerController) {
        this.parent = parent;
        recorder = playerController;
    }

    @Override
    public void onDone() {
        // Recording state is read when onDone runs, not when the task was created.
        if (recorder.isRecording()) {
            parent.activity.onRecordClick(null);
        } else {
            parent.activity.playTrack(false);
        }
    }
}
