/*
 * Turns chorus on or off from a two-sided icon. Touching the icon's right half shows the on image
 * and the left half shows the off image. Lifting the finger saves that choice and reapplies the
 * effects.
 */
package com.talrivik.mrplayer;

import android.view.MotionEvent;
import android.view.View;

import settings.PlayerSettings;
import touch.SideTouchDetector;

class ChorusTouchListener2 implements View.OnTouchListener {

    final Act_sound_effect effectActivity;
    private final PlayerSettings settings;

    ChorusTouchListener2(Act_sound_effect activity, PlayerSettings settings) {
        this.effectActivity = activity;
        this.settings = settings;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final boolean isRightTouch = new SideTouchDetector()
                .isRightHalfTouch(event, effectActivity.chorusIcon.getWidth());

        if (isRightTouch) {
            effectActivity.chorusIcon.setImageResource(R.drawable.play_eq_etc_chorus);
        } else {
            effectActivity.chorusIcon.setImageResource(R.drawable.play_eq_etc_chorus_off);
        }

        // Only the release commits, so the side where the finger lifts decides the setting.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            settings.setChorusOnOff(isRightTouch);
            effectActivity.applyEffects();
        }

        // Consuming every event, including the first down, keeps the later move and up events
        // coming here.
        return true;
    }
}
