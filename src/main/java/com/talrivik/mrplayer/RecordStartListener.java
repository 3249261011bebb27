/*
 * Completion callback that passes a record click, with a null view, to the activity held by
 * PlayerStateListener2. It does this only while BassPlayer reports that recording is in progress;
 * otherwise nothing happens.
 */
package com.talrivik.mrplayer;

import app.audio.fx.BassPlayer;
import app.media.util.DoneCallback;

/**
 * When the callback fires while recording, stops the recording.
 */
class RecordStartListener implements DoneCallback {
    final PlayerStateListener2 state;
    private final BassPlayer player;

    RecordStartListener(PlayerStateListener2 state, BassPlayer player) {
        this.state = state;
        this.player = player;
    }

    @Override
    public void onDone() {
        if (this.player.isRecording()) {
            this.state.activity.onRecordClick(null);
        }
    }
}
