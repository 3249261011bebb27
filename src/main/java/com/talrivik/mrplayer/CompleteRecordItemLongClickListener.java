/*
 * Long-pressing a row asks the activity to show its delete dialog for that row.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

class CompleteRecordItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final Act_list_record_complete completeListActivity;

    CompleteRecordItemLongClickListener(Act_list_record_complete activity) {
        this.completeListActivity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands over the list position, not the row id.
        completeListActivity.showDeleteDialog(position);
        // True marks the long press as handled, so no ordinary click follows.
        return true;
    }
}
