/*
 * Tapping a row flips the selected flag on that row's playback item, then redraws the list so the
 * change shows.
 */
package com.talrivik.mrplayer;

import android.view.View;
import android.widget.AdapterView;

import model.PlaybackItem;

class ModifyPlayListItemClickListener implements AdapterView.OnItemClickListener {

    final Act_modify_play_list modifyPlayListActivity;

    ModifyPlayListItemClickListener(Act_modify_play_list activity) {
        this.modifyPlayListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the item up by position in the activity's adapter, which must return PlaybackItem
        // objects.
        PlaybackItem item = (PlaybackItem) modifyPlayListActivity.adapter.getItem(position);
        item.setSelected(!item.isSelected());
        modifyPlayListActivity.adapter.notifyDataSetChanged();
    }
}
