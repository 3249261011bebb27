/*
 * Dialog button handler for the play list screen whose onClick does nothing, leaving every play
 * list unchanged.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

class PlayListCancelListener implements DialogInterface.OnClickListener {

    final Act_list_play playListActivity;

    PlayListCancelListener(Act_list_play activity) {
        this.playListActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
