/*
 * Writes the recording equalizer's slider levels into the slot chosen in selectedSaveSlot, then
 * rebuilds the activity's presets list from scratch.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

import app.soundeffect.SoundEffectStore;

import java.util.ArrayList;

class EqualizerSaveClickListener implements DialogInterface.OnClickListener {

    final Act_record_sound_equalizer equalizer;

    EqualizerSaveClickListener(Act_record_sound_equalizer activity) {
        this.equalizer = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the slider levels into the chosen save slot (5000, 6000 or 7000)
        for (int i = 0; i < Act_record_sound_equalizer.bandKeys.length; i++) {
            SoundEffectStore store = SoundEffectStore.getInstance(equalizer);
            // Slots 0, 1 and 2 map to store types 5000, 6000 and 7000. Any other value saves
            // nothing, but the list below is still rebuilt.
            switch (equalizer.selectedSaveSlot) {
                case 0:
                    // bandSliders needs one slider per band key, in the same order.
                    store.saveValue(5000, Act_record_sound_equalizer.bandKeys[i], equalizer.bandSliders.get(i).getProgress());
                    break;
                case 1:
                    store.saveValue(6000, Act_record_sound_equalizer.bandKeys[i], equalizer.bandSliders.get(i).getProgress());
                    break;
                case 2:
                    store.saveValue(7000, Act_record_sound_equalizer.bandKeys[i], equalizer.bandSliders.get(i).getProgress());
                    break;
            }
        }

        SoundEffectStore store = SoundEffectStore.getInstance(equalizer);
        // A new list object replaces the old one, so any earlier reference to the old list keeps
        // the earlier values.
        equalizer.presets = new ArrayList<>();
        // The final order is nine entries. A built-in preset sits at 0, the three stored slots at
        // 1 to 3 in slot order, and five built-in presets at 4 to 8. For example, saving into slot
        // 1 changes only entry 2.
        equalizer.presets.add(0, Act_record_sound_equalizer.preset1Gains);
        equalizer.presets.add(1, equalizer.toBandLevels(store.getValuesByType(5000)));
        equalizer.presets.add(2, equalizer.toBandLevels(store.getValuesByType(6000)));
        equalizer.presets.add(3, equalizer.toBandLevels(store.getValuesByType(7000)));
        equalizer.presets.add(4, Act_record_sound_equalizer.preset2Gains);
        equalizer.presets.add(5, Act_record_sound_equalizer.preset3Gains);
        equalizer.presets.add(6, Act_record_sound_equalizer.preset4Gains);
        equalizer.presets.add(7, Act_record_sound_equalizer.preset5Gains);
        equalizer.presets.add(8, Act_record_sound_equalizer.preset6Gains);
    }
}
