package com.talrivik.mrplayer;

import app.audio.fx.BassPlayer;
import app.media.util.DoneCallback;

/**
 * When the callback fires while recording, stops the recording.
 */
class RecordStartListener implements DoneCallback {
    final EngineStateListener state;
    private final BassPlayer player;

    RecordStartListener(EngineStateListener state, BassPlayer player) {
        this.state = state;
        this.player = player;
    }

    @Override
    public void onDone() {
        if (this.player.isRecording()) {
            this.state.player.onRecordClick(null);
        }
    }
}
