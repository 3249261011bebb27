/*
 * Makes the record effect screen's reverb image a two-position switch between reverb and echo,
 * chosen by isRightHalfTouch on the image width. The icon follows every touch event. Only
 * ACTION_UP saves the record reverb-or-echo flag and calls the activity's applyEffects, as in
 * ChorusTouchListener.
 */
package com.talrivik.mrplayer;

import android.view.MotionEvent;
import android.view.View;

import settings.PlayerSettings;
import touch.SideTouchDetector;

class ReverbTouchListener implements View.OnTouchListener {
    final Act_record_sound_effect effect;
    private final PlayerSettings settings;

    ReverbTouchListener(Act_record_sound_effect effect, PlayerSettings settings) {
        this.effect = effect;
        this.settings = settings;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SideTouchDetector detector = new SideTouchDetector();
        boolean isReverb = detector.isRightHalfTouch(event, this.effect.reverbImage.getWidth());

        if (isReverb) {
            this.effect.reverbImage.setImageResource(R.drawable.play_eq_etc_reverb);
        } else {
            this.effect.reverbImage.setImageResource(R.drawable.play_eq_etc_echo);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.settings.setRecordReverbOrEcho(isReverb);
            this.effect.applyEffects();
        }

        // Returning true keeps the later events of the gesture coming to this listener.
        return true;
    }
}
