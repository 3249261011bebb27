package com.talrivik.mrplayer;

import android.content.DialogInterface;

/**
 * Confirms the dialog and opens the record name prompt.
 */
class PlayerDialogConfirmListener implements DialogInterface.OnClickListener {
    final Act_player player;

    PlayerDialogConfirmListener(Act_player player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored. Any button wired here opens the record name prompt.
        this.player.showRecordNameDialog();
    }
}
