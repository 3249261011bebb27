package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long-pressing a recording asks the activity to show its delete dialog.
 */
class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final Act_list_record recordListActivity;

    RecordItemLongClickListener(Act_list_record activity) {
        this.recordListActivity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the list position, not the row id.
        recordListActivity.showDeleteDialog(position);
        // True marks the long press as handled, so no ordinary click follows.
        return true;
    }
}
