/*
 * Opens the album for a tapped album list row by passing that row's id to the list activity.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

class AlbumListItemClickListener implements AdapterView.OnItemClickListener {

    final Act_list_album albumListActivity;

    AlbumListItemClickListener(Act_list_album activity) {
        this.albumListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The long row id is narrowed to int.
        albumListActivity.openAlbum((int) id);
    }
}
