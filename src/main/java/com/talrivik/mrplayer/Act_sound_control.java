/*
 * Hosts four tab pages, each backed by an activity started through an Intent, and keeps the
 * selected tab centered in a horizontal scroll view. onCreate converts the 100 by 50
 * density-independent tab size to pixels before setupTabs runs, because every tab indicator is
 * built with indicatorWidth. setupTabs hooks change listeners onto the scroll view and the tab
 * host, then adds the tabs in a fixed order, so index 0 is the music equalizer and index 3 the
 * record effect. On a configuration change the layout is inflated again and the tabs are rebuilt,
 * with the previously selected index restored.
 */
package com.talrivik.mrplayer;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import comps.HScrollView;
import app.media.util.UiUtils;

/**
 * Tab-host ("Sound Control") hosting the music equalizer, music effect,
 * record equalizer and record effect tabs.
 */

public class Act_sound_control extends TabActivity {
    private HScrollView scrollView;
    private TabHost tabHost;
    /**
     * Tab size in density-independent units; onCreate scales it by the screen density.
     */
    private final int defaultTabWidth = 100;
    private final int defaultTabHeight = 50;
    /**
     * Pixel width of one tab. It must be set before setupTabs, which sizes every indicator with
     * it, and scrollToCurrentTab uses it as the distance between tab starts.
     */
    private int indicatorWidth;
    private int indicatorHeight;

    private static Handler uiHandler = new Handler();

    /**
     * Scrolls the HScrollView so the currently active tab is centered.
     * Does nothing while the view has no width yet.
     */
    void scrollToCurrentTab() {
        int tabHostWidth = scrollView.getWidth();
        // Before layout the view reports width 0, and the centering formula would give a
        // meaningless offset, so the scroll is skipped.
        if (tabHostWidth <= 0) return;

        int currentTab = getTabHost().getCurrentTab();
        int currentTabOffset = currentTab * indicatorWidth;
        // Centers the tab by taking its left edge and subtracting half the free space. With 200 px
        // tabs, a 480 px view and tab 2, this gives 400 - (480 - 200) / 2 = 260. For tab 0 it
        // gives 0 - 140 = -140.
        int scrollX = currentTabOffset - (tabHostWidth - indicatorWidth) / 2;
        scrollView.smoothScrollTo(scrollX, 0);
    }

    /** Wires up the four tabs: Music EQ, Music Effect, Record EQ, Record Effect. */
    private void setupTabs() {
        this.scrollView = (HScrollView) findViewById(R.id.hsv_scroll);
        scrollView.setOnViewChangedListener(new SoundControlChangeListener(this));

        this.tabHost = getTabHost();
        tabHost.setOnTabChangedListener(new SoundControlTabChangeListener(this));

        TabSpec ts1 = this.tabHost.newTabSpec(UiUtils.getString(this, R.string.tab_music_equalizer));
        ts1.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_eq_indicator, this.indicatorWidth, R.drawable.eq_top_icon_1, R.string.tab_music_equalizer, 1, 0.5f));
        ts1.setContent(new Intent(this, Act_sound_equalizer.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        // effect
        TabSpec ts2 = this.tabHost.newTabSpec(UiUtils.getString(this, R.string.tab_music_effect));
        ts2.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_eq_indicator, this.indicatorWidth, R.drawable.eq_top_icon_2, R.string.tab_music_effect, 1, 0.5f));
        ts2.setContent(new Intent(this, Act_sound_effect.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        // record eq
        TabSpec ts3 = this.tabHost.newTabSpec(UiUtils.getString(this, R.string.tab_record_equalizer));
        ts3.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_eq_indicator, this.indicatorWidth, R.drawable.eq_top_icon_1, R.string.tab_record_equalizer, 1, 0.5f));
        ts3.setContent(new Intent(this, Act_record_sound_equalizer.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        // record effect
        TabSpec ts4 = this.tabHost.newTabSpec(UiUtils.getString(this, R.string.tab_record_effect));
        ts4.setIndicator(UiUtils.createTabIndicator(this, R.drawable.tab_eq_indicator, this.indicatorWidth, R.drawable.eq_top_icon_2, R.string.tab_record_effect, 1, 0.5f));
        ts4.setContent(new Intent(this, Act_record_sound_effect.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        // The order of addTab fixes the indices that getCurrentTab and setCurrentTab work with.
        tabHost.addTab(ts1);
        tabHost.addTab(ts2);
        tabHost.addTab(ts3);
        tabHost.addTab(ts4);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.tabhost);

        // The index is read before setupTabs replaces the views, then applied again so the user
        // stays on the same page after the change.
        int currentTab = tabHost.getCurrentTab();
        setupTabs();
        tabHost.setCurrentTab(currentTab);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhost);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a density of 1.5 turns 100 into 150 px; the int cast drops any fraction.
        this.indicatorWidth = (int) (this.defaultTabWidth * metrics.density);
        this.indicatorHeight = (int) (this.defaultTabHeight * metrics.density);
        
        setupTabs();
    }
}
