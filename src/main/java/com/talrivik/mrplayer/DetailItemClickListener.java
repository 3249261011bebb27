package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener for the detail list; passes the clicked item id to
 * {@link Act_detail_list#playFromId}.
 */
class DetailItemClickListener implements AdapterView.OnItemClickListener {
    final Act_detail_list detail;

    DetailItemClickListener(Act_detail_list detailList) {
        this.detail = detailList;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Passes the adapter's row id, not the list position.
        this.detail.playFromId(id);
    }
}
