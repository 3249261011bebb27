/*
 * Deletes one recording picked by list position, unless it is the one currently set for playback.
 * It removes the scanner's record, deletes the file, reports the file result in a toast and
 * reloads the list.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import app.soundeffect.MediaScanner;
import model.PlaybackItem;
import settings.PlayerSettings;
import app.media.util.UiUtils;

class RecordDeleteListener implements DialogInterface.OnClickListener {

    final Act_list_record recordListActivity;
    private final int position;

    RecordDeleteListener(Act_list_record activity, int position) {
        this.recordListActivity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlayerSettings settings = PlayerSettings.getInstance(recordListActivity);
        MediaScanner scanner = MediaScanner.getInstance(recordListActivity);
        // position indexes a freshly fetched record list, so it must match the order the adapter
        // shows.
        PlaybackItem item = scanner.getRecordList(recordListActivity).get(position);
        long id = item.getId();
        // Deletion is blocked only when both the id and type 5000 match. An item with the same id
        // but another type is still deleted.
        long playingId = settings.getMusicId();
        int playingType = settings.getMusicType();

        // A recording that is currently loaded for playback is not deleted
        if (playingType == 5000 && playingId == id) {
            Toast.makeText(recordListActivity, UiUtils.getString(recordListActivity, R.string.dialog_record_delete_selected),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The scanner record is removed before the file is deleted, whatever the file result;
            // the toast reports only the file result.
            scanner.deleteRecord(id);

            File file = new File(item.getPath());
            // File.delete returns false rather than throwing when the file is missing or cannot be
            // removed.
            boolean deleted = file.delete();

            if (deleted) {
                Toast.makeText(recordListActivity, UiUtils.getString(recordListActivity, R.string.dialog_record_delete_success),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(recordListActivity, UiUtils.getString(recordListActivity, R.string.dialog_record_delete_fail),
                        Toast.LENGTH_SHORT).show();
            }

            recordListActivity.adapter.setItems(scanner.getRecordList(recordListActivity));
            recordListActivity.adapter.notifyDataSetChanged();
        }
    }
}
