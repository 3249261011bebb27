/*
 * Runs when posted work completes and has the main activity refresh its playback view with
 * updatePlayback(false).
 */
package com.talrivik.mrplayer;

import app.media.util.DoneCallback;

class PlayerRefreshCallback implements DoneCallback {

    final PlayerStateListener parentCallback;

    PlayerRefreshCallback(PlayerStateListener parent) {
        this.parentCallback = parent;
    }

    @Override
    public void onDone() {
        parentCallback.mainActivity.updatePlayback(false);
    }
}
