/*
 * Applies a preset chosen in the record equalizer's spinner. It stores the position as the record
 * preset index, writes the preset's level for each band into the store under type 2000, and moves
 * each slider. It then applies the type-2000 values to BassPlayer together with the record EQ
 * on/off flag.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

import app.audio.fx.BassPlayer;
import comps.BandSlider;
import settings.PlayerSettings;
import app.soundeffect.SoundEffectStore;

class EqualizerPresetSelectListener implements AdapterView.OnItemSelectedListener {
    final Act_record_sound_equalizer equalizer;

    EqualizerPresetSelectListener(Act_record_sound_equalizer equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // the first selection only arms the flag
        if (this.equalizer.presetInitialized) {
            SoundEffectStore store = SoundEffectStore.getInstance(this.equalizer);
            BassPlayer engine = BassPlayer.getInstance();
            PlayerSettings settings = PlayerSettings.getInstance(this.equalizer);
            settings.setRecordEqPresetIndex(position);
            boolean isEqOn = settings.isRecordEqOnOff();

            for (int i = 0; i < Act_record_sound_equalizer.bandKeys.length; i++) {
                // The position must be a valid index into presets, and that preset must have at
                // least bandKeys.length levels, or this line throws.
                store.saveValue(2000, Act_record_sound_equalizer.bandKeys[i], ((int[]) this.equalizer.presets.get(position))[i]);
                this.equalizer.bandSliders.get(i).setProgress(((int[]) this.equalizer.presets.get(position))[i]);
            }

            engine.applyEqualizer(store.getValuesByType(2000), isEqOn, 2000);
        }

        // Set after every call, so every selection from the second one on applies a preset.
        this.equalizer.presetInitialized = true;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
