/*
 * Saves a new playlist under a name entered in a dialog and fills it with the items selected in
 * Act_modify_play_list's adapter, or asks again with a toast if the name is blank.
 */
package com.talrivik.mrplayer;

import android.app.Dialog;
import app.dialog.PlayListNameCallback;
import app.soundeffect.DetailQuery;
import app.soundeffect.PlayListQuery;
import app.media.util.UiUtils;
import model.FolderInfo;

/**
 * Listener for playlist name input in Act_modify_play_list
 */
class PlaylistNameListener implements PlayListNameCallback {
    final Act_modify_play_list activity;

    PlaylistNameListener(Act_modify_play_list activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog, String playlistName) {
        // Only the trimmed length is checked, and the name is stored untrimmed, so " Rock " is
        // saved with its spaces.
        if (playlistName.trim().length() > 0) {
            PlayListQuery playListQuery = PlayListQuery.getInstance(activity);

            FolderInfo playList = new FolderInfo();
            playList.setName(playlistName);

            // The id returned by insert links the selected items to the new playlist; the dialog
            // is dismissed and the activity finished only after both writes.
            long newPlaylistId = playListQuery.insert(playList);
            DetailQuery.getInstance(activity).addItems(newPlaylistId, activity.adapter.getSelectedItems());
            dialog.dismiss();
            activity.finish();
        } else {
            // The dialog stays open on this path so the name can be entered again.
            UiUtils.postToast(Act_modify_play_list.handler, activity, activity.isFinishing(),
                    UiUtils.getString(activity, R.string.msg_enter_play_list_title), null);
        }
    }
}
