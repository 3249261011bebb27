/*
 * Shows the list of completed recordings and plays a chosen one. It mirrors the plain record list,
 * with three differences: type 6000, MediaScanner's complete-record list, and its own Complete*
 * listeners. setupAdapter runs on each resume and rebuilds the adapter, passing this activity to
 * the click and long-click listeners. playRecord writes the type, the id and a cleared group to
 * PlayerSettings. It then loads TrackSelector's current item into BassPlayer, starts it with the
 * stored effect settings if it loaded, and opens the player screen.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;
import app.media.util.UiUtils;
import app.playlist.QueueAdapter;
import app.soundeffect.MediaScanner;
import app.soundeffect.SoundEffectStore;
import config.EqualizerConfig;
import settings.PlayerSettings;

public class Act_list_record_complete extends Activity implements EqualizerConfig {

    ListView listView;
    QueueAdapter adapter;

    private static Handler handler = new Handler();

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_list);
    }

    /**
     * The index is final and is handed to CompleteRecordDeleteListener, which runs when the delete
     * button is pressed; cancel gets only the activity.
     */
    void showDeleteDialog(final int index) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(UiUtils.getString(this, R.string.dialog_record_delete_title));

        builder.setPositiveButton(UiUtils.getString(this, R.string.btn_delete), new CompleteRecordDeleteListener(this, index));
        builder.setNegativeButton(UiUtils.getString(this, R.string.btn_cancel), new CompleteRecordDeleteCancelListener(this));
        builder.create().show();
    }

    /**
     * Unlike the plain record list, this also resets the music group to -1, so the chosen item is
     * not tied to any group.
     */
    void playRecord(long id) {
        PlayerSettings settings = PlayerSettings.getInstance(this);

        // Music type of the completed record list
        settings.setMusicType(6000);
        settings.setMusicId(id);
        settings.setMusicGroup(-1L);

        int syncTime = settings.getSync();
        int volumeBalance = settings.getVolumeBalance();

        BassPlayer bassPlayer = BassPlayer.getInstance();
        // The sync and volume-balance values come from PlayerSettings. The returned flag decides
        // whether playback is started below.
        boolean isSet = bassPlayer.setTrack(TrackSelector.getInstance().getCurrentItem(this), syncTime, volumeBalance);

        // Effect values for types 1000 to 4000 and the eight general and record on/off flags are
        // read fresh on every call.
        if (isSet) {
            SoundEffectStore storeHelper = SoundEffectStore.getInstance(this);

            bassPlayer.startPlayback(storeHelper.getValuesByType(1000), storeHelper.getValuesByType(2000),
                    storeHelper.getValuesByType(3000), storeHelper.getValuesByType(4000),
                    settings.isEqOnOff(), settings.isEffectOnOff(), settings.isReverbOrEcho(), settings.isChorusOnOff(),
                    settings.isRecordEqOnOff(), settings.isRecordEffectOnOff(), settings.isRecordReverbOrEcho(), settings.isRecordChorusOnOff());
        }

        // The player screen opens whether or not the track loaded.
        Intent intent = new Intent(this, Act_player.class);
        startActivity(intent);
    }

    /**
     * Selected type 6000 matches the music type playRecord writes, and the selected group is
     * cleared. Because this runs on each resume, the list reflects recordings completed while the
     * activity was hidden.
     */
    private void setupAdapter() {
        PlayerSettings settings = PlayerSettings.getInstance(this);
        settings.setSelectedMusicType(6000);
        settings.setSelectedMusicGroup(-1L);

        MediaScanner scanner = MediaScanner.getInstance(this);
        adapter = new QueueAdapter(this, scanner.getCompleteRecordList(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CompleteRecordItemClickListener(this));
        listView.setOnItemLongClickListener(new CompleteRecordItemLongClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must follow setContentView so that lv_list exists in the inflated layout.
        setContentView(R.layout.defaultlistview);
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupAdapter();
    }
}
