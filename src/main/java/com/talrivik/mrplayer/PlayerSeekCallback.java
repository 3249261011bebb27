/*
 * Once posted work completes, moves the main seek bar to the position captured at construction.
 */
package com.talrivik.mrplayer;

import app.media.util.DoneCallback;

class PlayerSeekCallback implements DoneCallback {

    private final long position;
    final PlayerStateListener parentCallback;

    PlayerSeekCallback(PlayerStateListener parent, long position) {
        this.parentCallback = parent;
        this.position = position;
    }

    @Override
    public void onDone() {
        // The long position is cast to int.
        parentCallback.mainActivity.seekBar.setProgress((int) position);
    }
}
