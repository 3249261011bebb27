/*
 * Deletes the given play list and its detail rows, shows how many rows were removed, and reloads
 * the list shown.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

import app.soundeffect.DetailQuery;
import app.soundeffect.PlayListQuery;
import model.FolderInfo;
import app.media.util.UiUtils;

class PlayListDeleteListener implements DialogInterface.OnClickListener {

    final Act_list_play playListActivity;
    private final FolderInfo playList;

    PlayListDeleteListener(Act_list_play activity, FolderInfo playList) {
        this.playListActivity = activity;
        this.playList = playList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlayListQuery playListQuery = PlayListQuery.getInstance(playListActivity);
        // Both deletes use the same play list id, so the list row and its detail rows go together.
        playListQuery.deletePlayList(playList.getId());

        DetailQuery detailHelper = DetailQuery.getInstance(playListActivity);
        final int count = detailHelper.deleteByPlayList(playList.getId());
        // The toast text is the count followed by a string resource, so a count of 3 puts 3
        // directly before that text.
        UiUtils.postToast(Act_list_play.handler, playListActivity, playListActivity.isFinishing(),
                count + UiUtils.getString(playListActivity, R.string.msg_items_removed), null);

        // The list is read again from the store, so the deleted entry drops out of the view.
        playListActivity.adapter.setItems(playListQuery.getPlayLists());
        playListActivity.adapter.notifyDataSetInvalidated();
    }
}
