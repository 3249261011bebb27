/*
 * Saves the equalizer slider positions into the save slot that the activity recorded in
 * selectedSaveSlot. It then reloads that slot so the matching presetValues entry matches the
 * store. Slots 0, 1 and 2 map to store types 5000, 6000 and 7000 and to entries 1, 2 and 3.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

import app.soundeffect.SoundEffectStore;

class EqualizerPresetApplyListener implements DialogInterface.OnClickListener {

    final Act_sound_equalizer equalizerActivity;

    EqualizerPresetApplyListener(Act_sound_equalizer eq) {
        equalizerActivity = eq;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the slider levels into the chosen save slot (5000, 6000 or 7000)
        for (int i = 0; i < Act_sound_equalizer.bandKeys.length; i++) {
            // The slot is read back after each band, so only the last pass leaves the entry with
            // every band saved.
            SoundEffectStore store = SoundEffectStore.getInstance(equalizerActivity);
            // Any other slot value matches no case and saves nothing.
            switch (equalizerActivity.selectedSaveSlot) {
                case 0:
                    store.saveValue(5000, Act_sound_equalizer.bandKeys[i],
                            equalizerActivity.sliderViews.get(i).getProgress());
                    equalizerActivity.presetValues.set(1,
                            equalizerActivity.mapToBandLevels(store.getValuesByType(5000)));
                    break;
                case 1:
                    store.saveValue(6000, Act_sound_equalizer.bandKeys[i],
                            equalizerActivity.sliderViews.get(i).getProgress());
                    equalizerActivity.presetValues.set(2,
                            equalizerActivity.mapToBandLevels(store.getValuesByType(6000)));
                    break;
                case 2:
                    store.saveValue(7000, Act_sound_equalizer.bandKeys[i],
                            equalizerActivity.sliderViews.get(i).getProgress());
                    equalizerActivity.presetValues.set(3,
                            equalizerActivity.mapToBandLevels(store.getValuesByType(7000)));
                    break;
            }
        }
    }
}
