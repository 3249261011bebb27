/*
 * Plays the tapped row of the completed-record list by passing its row id, unchanged as a long, to
 * the activity's playRecord.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

class CompleteRecordItemClickListener implements AdapterView.OnItemClickListener {

    final Act_list_record_complete completeListActivity;

    CompleteRecordItemClickListener(Act_list_record_complete activity) {
        this.completeListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        completeListActivity.playRecord(id);
    }
}
