/*
 * Deferred callback that writes one playback position to Act_player's seek bar and position text
 * when onDone runs.
 */
package com.talrivik.mrplayer;

import app.media.util.DoneCallback;
import app.media.util.UiUtils;

class ProgressUpdater implements DoneCallback {
    final PlayerStateListener2 parent;
    private final long progress;

    ProgressUpdater(PlayerStateListener2 parent, long position) {
        this.parent = parent;
        progress = position;
    }

    @Override
    public void onDone() {
        // The bar gets the position cast to int, while the text formats the full long.
        parent.activity.durationSeekBar.setProgress((int) progress);
        parent.activity.positionText.setText(UiUtils.formatDuration(progress));
    }
}
