/*
 * Opens the artist for a tapped artist list row by passing that row's id to the list activity.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

class ArtistListItemClickListener implements AdapterView.OnItemClickListener {

    final Act_list_artist artistListActivity;

    ArtistListItemClickListener(Act_list_artist activity) {
        this.artistListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The long row id is narrowed to int.
        artistListActivity.openArtist((int) id);
    }
}
