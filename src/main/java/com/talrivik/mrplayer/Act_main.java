/*
 * Hosts the main tabbed screen: six list tabs, a mini player bar and an options menu. Playback
 * state is held in the BassPlayer, TrackSelector, PlayerSettings and SoundEffectStore singletons.
 * Each control stores the chosen track id in PlayerSettings and passes the item to
 * BassPlayer.setTrack with the sync and volume-balance settings. Only if that succeeds does it
 * start playback with the stored effect values. onResume and configuration changes reinstall
 * PlayerStateListener and reload the current track. updatePlayback and scrollToCurrentTab are
 * package-private, within reach of the listener classes this activity creates.
 */
package com.talrivik.mrplayer;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;
import app.media.util.UiUtils;
import app.soundeffect.SoundEffectStore;
import comps.HScrollView;
import config.EqualizerConfig;
import model.MediaItem;
import model.PlaybackItem;
import receiver.RemoteControlReceiver;
import settings.PlayerSettings;

public class Act_main extends TabActivity implements EqualizerConfig {

    /**
     * Static, so every instance shares it; it is the handler passed to UiUtils.postToast.
     */
    static Handler handler = new Handler();
    private TabHost tabHost;
    /**
     * Width of one tab in pixels: 100 dp scaled by screen density in onCreate. initViews and
     * scrollToCurrentTab both read it, so it must be set before initViews runs.
     */
    private int tabWidth;
    private int iconSize;
    private final int baseWidthDp = 100;
    private final int baseHeightDp = 50;

    private HScrollView scrollView;
    TextView titleView;
    TextView subTitleView;
    SeekBar seekBar;
    ImageButton playButton;
    ImageView albumImage;

    /**
     * Binds views from the current layout and adds all six tabs to the tab host. It must run after
     * every setContentView, because earlier view references belong to the replaced layout. Each
     * tab opens its list activity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void initViews() {
        scrollView = (HScrollView) findViewById(R.id.hsv_scroll);
        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_subTitle);
        seekBar = (SeekBar) findViewById(R.id.sb_duration);
        playButton = (ImageButton) findViewById(R.id.ib_play);
        albumImage = (ImageView) findViewById(R.id.iv_albumImage);

        // The scroll view's change listener and the tab-change listener both receive this
        // activity, so they can call back into it.
        scrollView.setOnViewChangedListener(new MainSoundControlChangeListener(this));

        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

        TabHost.TabSpec allListTab = tabHost.newTabSpec(UiUtils.getString(this, R.string.list_all));
        allListTab.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_indicator, tabWidth, R.drawable.list_top_icon_1, R.string.list_all, 1, 0.6f)).setContent(new Intent(this, Act_list_all.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(allListTab);

        TabHost.TabSpec playListTab = tabHost.newTabSpec(UiUtils.getString(this, R.string.list_play));
        playListTab.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_indicator, tabWidth, R.drawable.list_top_icon_2, R.string.list_play, 1, 0.6f)).setContent(new Intent(this, Act_list_play.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(playListTab);

        TabHost.TabSpec albumTab = tabHost.newTabSpec(UiUtils.getString(this, R.string.list_album));
        albumTab.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_indicator, tabWidth, R.drawable.list_top_icon_3, R.string.list_album, 1, 0.6f)).setContent(new Intent(this, Act_list_album.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(albumTab);

        TabHost.TabSpec artListTab = tabHost.newTabSpec(UiUtils.getString(this, R.string.list_artist));
        artListTab.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_indicator, tabWidth, R.drawable.list_top_icon_4, R.string.list_artist, 1, 0.6f)).setContent(new Intent(this, Act_list_artist.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(artListTab);

        TabHost.TabSpec recTab = tabHost.newTabSpec(UiUtils.getString(this, R.string.list_record));
        recTab.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_indicator, tabWidth, R.drawable.list_top_icon_5, R.string.list_record, 1, 0.6f)).setContent(new Intent(this, Act_list_record.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(recTab);

        TabHost.TabSpec recCompTab = tabHost.newTabSpec(UiUtils.getString(this, R.string.list_record_complete));
        // The last tab passes 0 where the other five pass 1.
        recCompTab.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_indicator, tabWidth, R.drawable.list_top_icon_6, R.string.list_record_complete, 0, 0.6f)).setContent(new Intent(this, Act_list_record_complete.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(recCompTab);
    }

    /**
     * Installs a new PlayerStateListener for this activity, then loads TrackSelector's current
     * item without starting playback. The mini player therefore tracks whatever item the lists
     * selected.
     */
    private void refreshPlayback() {
        BassPlayer bassPlayer = BassPlayer.getInstance();
        bassPlayer.setListener(new PlayerStateListener(this));

        MediaItem item = TrackSelector.getInstance().getCurrentItem(this);
        PlayerSettings settings = PlayerSettings.getInstance(this);
        bassPlayer.setTrack(item, settings.getSync(), settings.getVolumeBalance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // For example, density 2.0 gives tabWidth 200 and iconSize 100, and density 1.5 gives 150
        // and 75. The int cast drops any fraction.
        tabWidth = (int) (baseWidthDp * getResources().getDisplayMetrics().density);
        iconSize = (int) (baseHeightDp * getResources().getDisplayMetrics().density);

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registers RemoteControlReceiver with AudioManager as the receiver for media button
        // events.
        am.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), RemoteControlReceiver.class.getName()));

        // initViews comes last because the tab indicators are built with tabWidth.
        initViews();
    }

    /**
     * Moves to the next track. With isNext true, as from the next button, playback continues only
     * if it was already running. With false, a loaded track starts whether or not the player was
     * running. In that case repeat mode 3 replays the current track and returns without changing
     * the stored id.
     */
    final void updatePlayback(boolean isNext) {
        PlayerSettings settings = PlayerSettings.getInstance(this);
        BassPlayer bassPlayer = BassPlayer.getInstance();

        MediaItem item = null;
        TrackSelector selector = TrackSelector.getInstance();
        if (isNext) {
            item = selector.getNextItem(this, settings.isMusicShuffle());
        } else {
            int repeatMode = settings.getMusicRepeat();
            if (repeatMode == 3) {
                bassPlayer.restart(true);
                return;
            } else {
                item = selector.getNextItem(this, settings.isMusicShuffle());
            }
        }

        // A null item stores -1 as the music id, and setTrack still receives the null item below.
        if (item == null) {
            settings.setMusicId(-1L);
        } else {
            settings.setMusicId(item.getId());
        }

        // The playing state is captured before setTrack, so the start decision below reflects the
        // state before the switch.
        boolean isPlaying = bassPlayer.isPlaying();
        int syncTime = settings.getSync();
        int volumeBalance = settings.getVolumeBalance();

        // The item is cast to PlaybackItem to read its index; a null item stays null through the
        // cast.
        PlaybackItem playItem = (PlaybackItem) item;

        // When shuffle is off, repeat mode is 1 and the next item has index 0, playback is stopped
        // and reset with restart(false), and a toast is posted instead of loading the track.
        if (!settings.isMusicShuffle() && settings.getMusicRepeat() == 1 && playItem != null && playItem.getIndex() == 0) {
            // Pause and report that playback has ended.
            bassPlayer.pause();
            bassPlayer.restart(false);
            UiUtils.postToast(handler, this, isFinishing(), UiUtils.getString(this, R.string.msg_playback_ended), null);
        } else {
            boolean isSet = bassPlayer.setTrack(item, syncTime, volumeBalance);

            // For example, pressing next while paused gives isNext true and isPlaying false, so
            // the track is loaded but not started.
            if (isSet && (isPlaying || !isNext)) {
                SoundEffectStore storeHelper = SoundEffectStore.getInstance(this);

                bassPlayer.startPlayback(storeHelper.getValuesByType(1000), storeHelper.getValuesByType(2000),
                        storeHelper.getValuesByType(3000), storeHelper.getValuesByType(4000),
                        settings.isEqOnOff(), settings.isEffectOnOff(), settings.isReverbOrEcho(), settings.isChorusOnOff(),
                        settings.isRecordEqOnOff(), settings.isRecordEffectOnOff(), settings.isRecordReverbOrEcho(), settings.isRecordChorusOnOff());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menumain, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Menu ids without a case here fall through to the superclass, and its result is returned.
        switch (item.getItemId()) {
            case R.id.item_new_playlist:
                startActivity(new Intent(this, Act_modify_play_list.class));
                break;

            case R.id.item_preference:
                startActivity(new Intent(this, Act_preference.class));
                break;

            // Sends a fixed web address to any app that handles ACTION_VIEW with the browsable
            // category.
            case R.id.item_info:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://www.vendor.example/manual/mr_player_manual"));
                startActivity(intent);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void moveToPlayerView(View v) {
        Intent intent = new Intent(this, Act_player.class);
        startActivity(intent);
    }

    /**
     * Reloads the layout for the new configuration instead of letting the activity be recreated.
     * Views, tabs and the player listener are then rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.main);

        // The current tab index is read before initViews adds the tabs again and is restored
        // afterwards; otherwise the host would show its default tab.
        int tabIndex = tabHost.getCurrentTab();
        initViews();
        refreshPlayback();
        tabHost.setCurrentTab(tabIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPlayback();
    }

    /**
     * Steps to the previous item. Playback resumes only if it was running before the switch, so a
     * paused player stays paused on the new track.
     */
    public void onPrevClick(View v) {
        PlayerSettings settings = PlayerSettings.getInstance(this);
        BassPlayer bassPlayer = BassPlayer.getInstance();
        MediaItem item = TrackSelector.getInstance().getPrevItem(this, settings.isMusicShuffle());
        if (item == null) {
            settings.setMusicId(-1L);
        } else {
            settings.setMusicId(item.getId());
        }
        boolean isPlaying = bassPlayer.isPlaying();
        boolean isSet = bassPlayer.setTrack(item, settings.getSync(), settings.getVolumeBalance());

        if (isSet && isPlaying) {
            SoundEffectStore storeHelper = SoundEffectStore.getInstance(this);

            bassPlayer.startPlayback(storeHelper.getValuesByType(1000), storeHelper.getValuesByType(2000),
                    storeHelper.getValuesByType(3000), storeHelper.getValuesByType(4000),
                    settings.isEqOnOff(), settings.isEffectOnOff(), settings.isReverbOrEcho(), settings.isChorusOnOff(),
                    settings.isRecordEqOnOff(), settings.isRecordEffectOnOff(), settings.isRecordReverbOrEcho(), settings.isRecordChorusOnOff());
        }

    }

    /**
     * Toggles play and pause. setTrack is called on every press with the current item, and nothing
     * happens if it reports failure.
     */
    public void onPlayClick(View v) {
        MediaItem item = TrackSelector.getInstance().getCurrentItem(this);
        BassPlayer bassPlayer = BassPlayer.getInstance();
        PlayerSettings settings = PlayerSettings.getInstance(this);
        boolean isSet = bassPlayer.setTrack(item, settings.getSync(), settings.getVolumeBalance());

        if (isSet) {
            if (bassPlayer.isPlaying()) {
                bassPlayer.pause();
            } else {
                SoundEffectStore storeHelper = SoundEffectStore.getInstance(this);

                bassPlayer.startPlayback(storeHelper.getValuesByType(1000), storeHelper.getValuesByType(2000),
                        storeHelper.getValuesByType(3000), storeHelper.getValuesByType(4000),
                        settings.isEqOnOff(), settings.isEffectOnOff(), settings.isReverbOrEcho(), settings.isChorusOnOff(),
                        settings.isRecordEqOnOff(), settings.isRecordEffectOnOff(), settings.isRecordReverbOrEcho(), settings.isRecordChorusOnOff());
            }
        }
    }

    /**
     * Passing true means a paused player stays paused on the next track.
     */
    public void onNextClick(View v) {
        updatePlayback(true);
    }

    /**
     * Scrolls the tab strip so that the current tab is centred.
     */
    final void scrollToCurrentTab() {
        int width = scrollView.getWidth();
        // A width of zero means the view has not been laid out yet, and the centring math would be
        // meaningless.
        if (width <= 0) {
            return;
        }

        int tabIndex = getTabHost().getCurrentTab();
        // The tab's left edge minus half the spare width. For example, width 600, tabWidth 200 and
        // tab 3 give 600 - 200 = 400, and 400 - 400 / 2... more precisely (600 - 200) / 2 = 200,
        // so xPos is 600 - 200 = 400. For tab 0 the result is negative.
        int xPos = (tabIndex * tabWidth) - ((width - tabWidth) / 2);

        scrollView.smoothScrollTo(xPos, 0);
    }
}
