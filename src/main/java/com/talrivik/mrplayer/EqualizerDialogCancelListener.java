/*
 * Dialog button handler for the recording equalizer screen whose onClick does nothing, so no slot
 * or level is stored.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

class EqualizerDialogCancelListener implements DialogInterface.OnClickListener {

    final Act_record_sound_equalizer equalizer;

    EqualizerDialogCancelListener(Act_record_sound_equalizer activity) {
        this.equalizer = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
