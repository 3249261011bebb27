/*
 * Dialog button handler for the record list screen whose onClick does nothing, so no recording is
 * removed.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

class RecordDeleteCancelListener implements DialogInterface.OnClickListener {

    final Act_list_record recordListActivity;

    RecordDeleteCancelListener(Act_list_record activity) {
        this.recordListActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
