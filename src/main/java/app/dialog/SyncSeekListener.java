/*
 * Keeps the sync label, the player position and the stored sync value in step with the sync bar.
 */
package app.dialog;

import android.widget.SeekBar;

import app.audio.fx.BassPlayer;
import settings.PlayerSettings;

class SyncSeekListener implements SeekBar.OnSeekBarChangeListener {
    int progress;
    final SyncDialog owner;

    PlayerSettings settings;
    private final BassPlayer controller;

    SyncSeekListener(SyncDialog owner, BassPlayer player) {
        this.owner = owner;
        controller = player;
        this.settings = PlayerSettings.getInstance(owner.context);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Remembered so onStopTrackingTouch can save the last value.
        this.progress = progress;
        owner.syncText.setText(progress + "");
        // Every change, including those from the minus and plus buttons, seeks the player to the
        // new value.
        controller.seekTo(progress);
        // While the bar is being dragged, saving waits for release; changes from the buttons or
        // repeaters are saved on every step.
        if(!owner.syncBar.isPressed()){
            settings.setSync(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        settings.setSync(progress);
    }
}
