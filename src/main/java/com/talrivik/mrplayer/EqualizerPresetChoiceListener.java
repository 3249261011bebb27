/*
 * Records which save slot was picked in a choice dialog. EqualizerPresetApplyListener reads that
 * index later when it stores the levels.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

class EqualizerPresetChoiceListener implements DialogInterface.OnClickListener {

    final Act_sound_equalizer equalizerActivity;

    EqualizerPresetChoiceListener(Act_sound_equalizer eq) {
        equalizerActivity = eq;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        equalizerActivity.selectedSaveSlot = which;
    }
}
