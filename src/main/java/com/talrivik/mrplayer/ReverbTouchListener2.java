/*
 * Chooses reverb or echo from a two-sided icon. The right half shows the reverb image and the left
 * half shows the echo image. On release the choice is saved and the activity reapplies its
 * effects.
 */
package com.talrivik.mrplayer;

import android.view.MotionEvent;
import android.view.View;

import settings.PlayerSettings;
import touch.SideTouchDetector;

class ReverbTouchListener2 implements View.OnTouchListener {

    final Act_sound_effect effectActivity;
    private final PlayerSettings settings;

    ReverbTouchListener2(Act_sound_effect activity, PlayerSettings settings) {
        this.effectActivity = activity;
        this.settings = settings;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final boolean isRightTouch = new SideTouchDetector()
                .isRightHalfTouch(event, effectActivity.reverbIcon.getWidth());

        if (isRightTouch) {
            effectActivity.reverbIcon.setImageResource(R.drawable.play_eq_etc_reverb);
        } else {
            effectActivity.reverbIcon.setImageResource(R.drawable.play_eq_etc_echo);
        }

        // Only the release commits, so the side where the finger lifts decides the setting.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            settings.setReverbOrEcho(isRightTouch);
            effectActivity.applyEffects();
        }

        // Consuming every event keeps the later move and up events coming here.
        return true;
    }
}
