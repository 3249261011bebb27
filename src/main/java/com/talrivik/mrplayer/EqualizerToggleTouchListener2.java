/*
 * Switches the equalizer on or off from a two-sided icon. The image follows the touched half while
 * the finger moves. On release the choice is saved, and the levels stored as type 1000 are applied
 * to the player with that state.
 */
package com.talrivik.mrplayer;

import android.view.MotionEvent;
import android.view.View;

import app.audio.fx.BassPlayer;
import app.soundeffect.SoundEffectStore;
import settings.PlayerSettings;
import touch.SideTouchDetector;

class EqualizerToggleTouchListener2 implements View.OnTouchListener {

    final Act_sound_equalizer equalizerActivity;
    private final PlayerSettings settings;

    EqualizerToggleTouchListener2(Act_sound_equalizer eq, PlayerSettings settings) {
        equalizerActivity = eq;
        this.settings = settings;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final BassPlayer player = BassPlayer.getInstance();
        final boolean isRightTouch = new SideTouchDetector()
                .isRightHalfTouch(event, equalizerActivity.eqToggleIcon.getWidth());

        if (isRightTouch) {
            equalizerActivity.eqToggleIcon.setImageResource(R.drawable.eq_on);
        } else {
            equalizerActivity.eqToggleIcon.setImageResource(R.drawable.eq_off);
        }

        // Only the release commits, so sliding across the middle before lifting picks the side
        // where the finger ends.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            settings.setEqOnOff(isRightTouch);
            player.applyEqualizer(SoundEffectStore
                            .getInstance(equalizerActivity).getValuesByType(1000),
                    isRightTouch, 1000);
        }

        // Consuming every event keeps the later up event coming to this listener.
        return true;
    }
}
