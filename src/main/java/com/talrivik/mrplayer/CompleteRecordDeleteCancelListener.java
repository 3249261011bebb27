/*
 * Dialog button handler whose onClick does nothing, so pressing that button changes no recording
 * or list data.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

class CompleteRecordDeleteCancelListener implements DialogInterface.OnClickListener {

    final Act_list_record_complete completeListActivity;

    CompleteRecordDeleteCancelListener(Act_list_record_complete activity) {
        this.completeListActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
