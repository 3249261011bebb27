/*
 * Turns touches on the record effect screen's chorus image into an on/off switch;
 * SideTouchDetector.isRightHalfTouch, given the image width, decides the state. The icon follows
 * every event. The setting is saved and the effects applied again only on ACTION_UP, so a drag
 * previews the state without storing it.
 */
package com.talrivik.mrplayer;

import android.view.MotionEvent;
import android.view.View;

import settings.PlayerSettings;
import touch.SideTouchDetector;

class ChorusTouchListener implements View.OnTouchListener {
    final Act_record_sound_effect effect;
    private final PlayerSettings settings;

    ChorusTouchListener(Act_record_sound_effect effect, PlayerSettings settings) {
        this.effect = effect;
        this.settings = settings;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SideTouchDetector detector = new SideTouchDetector();
        boolean isChorusOn = detector.isRightHalfTouch(event, this.effect.chorusImage.getWidth());

        if (isChorusOn) {
            this.effect.chorusImage.setImageResource(R.drawable.play_eq_etc_chorus);
        } else {
            this.effect.chorusImage.setImageResource(R.drawable.play_eq_etc_chorus_off);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.settings.setRecordChorusOnOff(isChorusOn);
            this.effect.applyEffects();
        }

        // Returning true consumes the down event, so the later move and up events keep arriving at
        // this listener.
        return true;
    }
}
