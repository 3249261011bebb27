/*
 * Turns drags on the player's duration seek bar into playback jumps. The start and stop tracking
 * callbacks are empty, so all the work happens on each progress change.
 */
package com.talrivik.mrplayer;

import comps.VerticalSeekBar;
import comps.VerticalSeekBarListener;

import app.audio.fx.BassPlayer;
import app.media.util.UiUtils;

/**
 * Position seek bar: a pressed drag jumps playback via
 * {@link BassPlayer#setPosition(int)} and updates the position text.
 */
class PlayerVolumeSeekListener implements VerticalSeekBarListener {
    final Act_player player;

    PlayerVolumeSeekListener(Act_player player) {
        this.player = player;
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        // isPressed limits seeking to user drags, so progress set from code does not seek.
        if (this.player.durationSeekBar.isPressed()) {
            BassPlayer bass = BassPlayer.getInstance();
            bass.setPosition(progress);
            // The label shows the position read back from BassPlayer after the seek, not the raw
            // progress value.
            this.player.positionText.setText(UiUtils.formatDuration(bass.getPosition()));
        }
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
    }
}
