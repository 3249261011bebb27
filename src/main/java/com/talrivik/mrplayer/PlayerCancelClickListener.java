/*
 * Dialog button listener that opens the player's export name dialog through showExportNameDialog,
 * whatever button index arrives.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

class PlayerCancelClickListener implements DialogInterface.OnClickListener {
    final Act_player player;

    PlayerCancelClickListener(Act_player player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.player.showExportNameDialog();
    }
}
