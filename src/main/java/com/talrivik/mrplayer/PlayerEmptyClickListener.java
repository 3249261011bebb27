package com.talrivik.mrplayer;

import android.content.DialogInterface;

/** Dialog button listener that does nothing on click. */
class PlayerEmptyClickListener implements DialogInterface.OnClickListener {
    final Act_player player;

    PlayerEmptyClickListener(Act_player player) {
        this.player = player;
    }

    /**
     * Nothing to do; the dialog closes as usual for its buttons.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
