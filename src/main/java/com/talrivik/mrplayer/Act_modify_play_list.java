/*
 * Lets the user pick tracks for a play list, either to update the selected group or to create a
 * new one. onResume loads all tracks from MediaLibrary into the checkable adapter, narrowed to the
 * selected group's tracks when a group is selected. The select-all checkbox copies its checked
 * state onto every item. Done requires at least one selected item. It then saves directly through
 * DetailQuery when a group is selected, or asks for a name in a dialog whose PlaylistNameListener
 * receives this activity.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;

import app.dialog.ModifyPlayListDialog;
import app.media.util.UiUtils;
import app.playlist.CheckableTrackAdapter;
import app.soundeffect.DetailQuery;
import app.soundeffect.MediaLibrary;
import model.PlaybackItem;
import settings.PlayerSettings;

import java.util.Vector;

public class Act_modify_play_list extends Activity {

    static Handler handler = new Handler();
    private ListView listView;
    CheckableTrackAdapter adapter;
    /**
     * Cached track list: the library is queried only while this is null, and the group-filtered
     * result is stored back here.
     */
    private Vector items;

    private void setupListView() {
        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new CheckableTrackAdapter(this, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ModifyPlayListItemClickListener(this));
    }

    /**
     * A group id above -1 means an existing play list is being edited. Its stored items are
     * filtered from the track list with DetailQuery before being shown.
     */
    private void loadItems() {
        PlayerSettings settings = PlayerSettings.getInstance(this);
        MediaLibrary library = MediaLibrary.getInstance();
        if (items == null) {
            items = library.getAllTracks(this);
        }

        long curPlayListId = settings.getSelectedMusicGroup();
        if (curPlayListId > -1) {
            items = DetailQuery.getInstance(this).filterByGroup(curPlayListId, items);
        }
        adapter.setItems(items);
        // notifyDataSetInvalidated tells the list the old data is no longer valid, not merely
        // changed.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifyplaylist);
        setupListView();
    }

    /**
     * Builds a new list view and adapter for the reloaded layout. The items must then be reloaded,
     * because the new adapter starts empty.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.modifyplaylist);
        setupListView();
        loadItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadItems();
    }

    /**
     * The item objects are changed in place, and the same vector is set back so the list redraws
     * with the new check marks.
     */
    public void onSelectAllClick(View v) {
        CheckBox view = (CheckBox) v;
        Vector items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            PlaybackItem item = (PlaybackItem) items.get(i);
            item.setSelected(view.isChecked());
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void onCancelClick(View v) {
        finish();
    }

    /**
     * Looks for any selected item, stopping at the first one found. An empty list leaves
     * hasSelected false and shows the toast.
     */
    public void onDoneClick(View v) {
        boolean hasSelected = false;
        Vector itemVec = adapter.getItems();
        for (int i = 0; i < itemVec.size(); i++) {
            PlaybackItem item = (PlaybackItem) itemVec.get(i);
            hasSelected = item.isSelected();
            if (hasSelected) {
                break;
            }
        }

        if (!hasSelected) {
            UiUtils.postToast(handler, this, isFinishing(), UiUtils.getString(this, R.string.msg_no_item_selected), null);
        } else {
            // A selected group id above -1 means update mode. The whole adapter list, selected or
            // not, is passed to saveItems.
            final long id = PlayerSettings.getInstance(this).getSelectedMusicGroup();
            if(id > -1) {
                // Update mode. Saves changes.
                final DetailQuery query = DetailQuery.getInstance(this);
                query.setGroup(id);
                query.saveItems(id, adapter.getItems());
                finish();
            } else {
                // No group is selected, so a new play list is made: the dialog asks for a title
                // and forces the soft keyboard open. The activity stays open while the dialog is
                // shown.
                ModifyPlayListDialog dialog = new ModifyPlayListDialog(this, UiUtils.getString(this, R.string.msg_enter_play_list_title));
                dialog.setCallback(new PlaylistNameListener(this));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.show();
            }
        }
    }
}
