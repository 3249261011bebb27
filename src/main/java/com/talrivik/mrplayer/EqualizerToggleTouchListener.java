/*
 * Makes the record equalizer's on/off image act as a two-sided switch; isRightHalfTouch on the
 * image width picks on or off. The icon changes on every touch event. Only on ACTION_UP is the
 * choice saved as the record EQ flag and the stored type-2000 band values applied to BassPlayer
 * again with it, directly rather than through the activity.
 */
package com.talrivik.mrplayer;

import android.view.MotionEvent;
import android.view.View;

import app.audio.fx.BassPlayer;
import settings.PlayerSettings;
import app.soundeffect.SoundEffectStore;
import touch.SideTouchDetector;

class EqualizerToggleTouchListener implements View.OnTouchListener {
    final Act_record_sound_equalizer equalizer;
    private final PlayerSettings settings;

    EqualizerToggleTouchListener(Act_record_sound_equalizer equalizer, PlayerSettings settings) {
        this.equalizer = equalizer;
        this.settings = settings;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        BassPlayer engine = BassPlayer.getInstance();
        SideTouchDetector detector = new SideTouchDetector();
        boolean isEqOn = detector.isRightHalfTouch(event, this.equalizer.onOffImage.getWidth());

        if (isEqOn) {
            this.equalizer.onOffImage.setImageResource(R.drawable.eq_on);
        } else {
            this.equalizer.onOffImage.setImageResource(R.drawable.eq_off);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.settings.setRecordEqOnOff(isEqOn);
            SoundEffectStore store = SoundEffectStore.getInstance(this.equalizer);
            engine.applyEqualizer(store.getValuesByType(2000), isEqOn, 2000);
        }

        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
