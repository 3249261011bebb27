package com.talrivik.mrplayer;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;

import comps.VerticalSeekBar;
import comps.VerticalSeekBarListener;

/**
 * Reacts to the sound seek bar: starts the sound timer when tracking begins,
 * swaps in the thumb drawable for the current progress, sets the music
 * stream volume while the bar is pressed, and cancels the timer when
 * tracking stops.
 */
class PlayerThumbSeekListener implements VerticalSeekBarListener {
    final Act_player player;

    PlayerThumbSeekListener(Act_player player) {
        this.player = player;
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
        // Started when a drag begins and cancelled when it ends.
        this.player.soundTimer.start();
    }

    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 7 loads custom_play_sound_btn7. A drawable must exist for every
        // reachable progress, because an unknown name gives id 0 and getDrawable throws.
        String selected = "custom_play_sound_btn" + seekBar.getProgress();
        int selectedID = this.player.getResources().getIdentifier(selected, "drawable", this.player.getPackageName());
        Drawable d = this.player.getResources().getDrawable(selectedID);
        d.setBounds(new Rect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()));
        this.player.soundSeekBar.setThumb(d);
        this.player.soundSeekBar.setThumbOffset(0);
        // Only a pressed bar changes the volume, so setProgress calls from code only swap the
        // thumb. Progress is used as the stream volume index, so the bar range must match the
        // stream's range.
        if (this.player.soundSeekBar.isPressed()) {
            ((AudioManager) this.player.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
        this.player.soundTimer.cancel();
    }
}
