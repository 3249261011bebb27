/*
 * Renames a play list from a name dialog and then saves it and refreshes the list. If the name is
 * blank, it shows a prompt instead.
 */
package com.talrivik.mrplayer;

import android.app.Dialog;

import app.soundeffect.PlayListQuery;
import app.dialog.PlayListNameCallback;
import model.FolderInfo;
import app.media.util.UiUtils;

class PlayListNameConfirmListener implements PlayListNameCallback {

    final Act_list_play playListActivity;
    private final FolderInfo playList;

    PlayListNameConfirmListener(Act_list_play activity, FolderInfo playList) {
        this.playListActivity = activity;
        this.playList = playList;
    }

    @Override
    public void onConfirm(Dialog dialog, String name) {
        // Blank means nothing left after trimming, as with "  ", and the dialog then stays open.
        // The untrimmed name is what gets stored, so " Jazz " keeps its spaces.
        if (name.trim().length() > 0) {
            PlayListQuery playListQuery = PlayListQuery.getInstance(playListActivity);
            playList.setName(name);
            playListQuery.updatePlayList(playList);

            playListActivity.adapter.setItems(playListQuery.getPlayLists());
            playListActivity.adapter.notifyDataSetInvalidated();

            // The dialog closes only after the store update and the list reload.
            dialog.dismiss();
        } else {
            UiUtils.postToast(Act_list_play.handler, playListActivity, playListActivity.isFinishing(),
                    UiUtils.getString(playListActivity, R.string.msg_enter_play_list_title), null);
        }
    }
}
