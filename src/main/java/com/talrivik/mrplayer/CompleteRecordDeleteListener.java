package com.talrivik.mrplayer;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import app.playlist.QueueAdapter;
import app.soundeffect.MediaScanner;
import model.PlaybackItem;
import settings.PlayerSettings;
import app.media.util.UiUtils;

class CompleteRecordDeleteListener implements DialogInterface.OnClickListener {

    final Act_list_record_complete completeListActivity;
    private final int position;

    CompleteRecordDeleteListener(Act_list_record_complete activity, int position) {
        this.completeListActivity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // position indexes a freshly fetched list, so it must match the order shown when the
        // dialog opened.
        PlayerSettings settings = PlayerSettings.getInstance(completeListActivity);
        MediaScanner scanner = MediaScanner.getInstance(completeListActivity);
        PlaybackItem item = scanner.getCompleteRecordList(completeListActivity).get(position);
        long id = item.getId();
        long playingId = settings.getMusicId();
        int playingType = settings.getMusicType();

        // A recording that is currently loaded for playback is not deleted
        if (playingType == 6000 && playingId == id) {
            // This list is checked against type 6000, while the plain record list uses 5000.
            Toast.makeText(completeListActivity, UiUtils.getString(completeListActivity, R.string.dialog_record_delete_selected),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Only the file on disk is removed here.
            File file = new File(item.getPath());
            boolean deleted = file.delete();
            if (deleted) {
                Toast.makeText(completeListActivity, UiUtils.getString(completeListActivity, R.string.dialog_record_delete_success),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(completeListActivity, UiUtils.getString(completeListActivity, R.string.dialog_record_delete_fail),
                        Toast.LENGTH_SHORT).show();
            }
            // The adapter is rebuilt from a new scan whether or not the delete succeeded.
            completeListActivity.adapter = new QueueAdapter(completeListActivity,
                    scanner.getCompleteRecordList(completeListActivity));
            completeListActivity.listView.setAdapter(completeListActivity.adapter);
        }
    }
}
