package com.talrivik.mrplayer;

import android.content.DialogInterface;

/**
 * Remembers which slot was chosen in the record equaliser's save dialog.
 */
class EqualizerSaveSlotListener implements DialogInterface.OnClickListener {
    final Act_record_sound_equalizer equalizer;

    EqualizerSaveSlotListener(Act_record_sound_equalizer equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index of the clicked row in the save dialog list, counted from 0.
        this.equalizer.selectedSaveSlot = which;
    }
}
