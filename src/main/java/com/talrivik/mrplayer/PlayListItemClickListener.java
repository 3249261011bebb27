/*
 * Opens the play list for a tapped row by passing that row's id to the activity.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

class PlayListItemClickListener implements AdapterView.OnItemClickListener {

    final Act_list_play playListActivity;

    PlayListItemClickListener(Act_list_play activity) {
        this.playListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The long row id is narrowed to int.
        playListActivity.openPlayList((int) id);
    }
}
