/*
 * Applies the volume balance bar to the player on every change, and saves the value only when a
 * drag ends.
 */
package app.dialog;

import android.widget.SeekBar;

import app.audio.fx.BassPlayer;
import settings.PlayerSettings;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    int progress;
    final SyncDialog owner;
    private final BassPlayer controller;

    VolumeSeekListener(SyncDialog owner, BassPlayer player) {
        this.owner = owner;
        controller = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Cached for onStopTrackingTouch, which saves it.
        this.progress = progress;
        controller.setVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Changes that do not end in a touch release reach the player but are not saved here.
        PlayerSettings.getInstance(owner.context).setVolumeBalance(progress);
    }
}
