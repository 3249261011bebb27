/*
 * Copies the clicked item index straight into Act_player.spectrumType, so positions in the dialog
 * list equal spectrum type values. Nothing is saved here.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

/** Stores the chosen spectrum type on the player. */
class PlayerSelectIndexListener implements DialogInterface.OnClickListener {
    final Act_player player;

    PlayerSelectIndexListener(Act_player player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.player.spectrumType = which;
    }
}
