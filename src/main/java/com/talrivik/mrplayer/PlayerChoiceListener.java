/*
 * Ignores the clicked index and writes the value fixed at construction into
 * Act_player.spectrumType. It only stores the value there and changes no settings or views.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

/**
 * Sets the player's spectrum type to a fixed choice.
 */
class PlayerChoiceListener implements DialogInterface.OnClickListener {
    final Act_player player;
    private final int choice;

    PlayerChoiceListener(Act_player player, int choice) {
        this.player = player;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.player.spectrumType = this.choice;
    }
}
