/*
 * Plays the tapped recording by passing the row id, unchanged as a long, to the activity's
 * playRecord.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

    final Act_list_record recordListActivity;

    RecordItemClickListener(Act_list_record activity) {
        this.recordListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        recordListActivity.playRecord(id);
    }
}
