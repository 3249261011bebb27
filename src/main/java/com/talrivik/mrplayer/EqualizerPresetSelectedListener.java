/*
 * Applies the preset chosen in a selector. It saves the preset's index in the settings and copies
 * its band levels into store type 1000 and onto the sliders. It then applies type 1000 to the
 * player with the saved on/off state.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

import app.audio.fx.BassPlayer;
import app.soundeffect.SoundEffectStore;
import settings.PlayerSettings;

class EqualizerPresetSelectedListener implements AdapterView.OnItemSelectedListener {

    final Act_sound_equalizer equalizerActivity;

    EqualizerPresetSelectedListener(Act_sound_equalizer eq) {
        equalizerActivity = eq;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first selection comes from the initial layout and is skipped
        if (equalizerActivity.presetInitialized) {
            SoundEffectStore store = SoundEffectStore.getInstance(equalizerActivity);
            BassPlayer player = BassPlayer.getInstance();
            PlayerSettings settings = PlayerSettings.getInstance(equalizerActivity);
            settings.setEqPresetIndex(position);
            // The on/off state is read from settings, not changed, so picking a preset leaves that
            // state as it was.
            final boolean onOff = settings.isEqOnOff();

            for (int i = 0; i < Act_sound_equalizer.bandKeys.length; i++) {
                store.saveValue(1000, Act_sound_equalizer.bandKeys[i],
                        equalizerActivity.presetValues.get(position)[i]);
                equalizerActivity.sliderViews.get(i)
                        .setProgress(equalizerActivity.presetValues.get(position)[i]);
            }

            player.applyEqualizer(store.getValuesByType(1000),
                    onOff, 1000);
        }
        // Set after the check, so only the very first callback is skipped, whatever position it
        // reports.
        equalizerActivity.presetInitialized = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
