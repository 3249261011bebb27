/*
 * Dialog button handler for the equalizer screen whose onClick does nothing, so no slot or preset
 * changes.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

class EqualizerPresetCancelListener implements DialogInterface.OnClickListener {

    final Act_sound_equalizer equalizerActivity;

    EqualizerPresetCancelListener(Act_sound_equalizer eq) {
        equalizerActivity = eq;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
