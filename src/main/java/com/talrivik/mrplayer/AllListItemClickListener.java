/*
 * Starts playback from a tapped row of the full list by handing that row's id to the activity.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

class AllListItemClickListener implements AdapterView.OnItemClickListener {

    final Act_list_all allListActivity;

    AllListItemClickListener(Act_list_all activity) {
        this.allListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is passed on unchanged as a long.
        allListActivity.playAll(id);
    }
}
