/*
 * Each tab switch on the main screen makes the activity scroll to the current tab; tabId is not
 * used.
 */
package com.talrivik.mrplayer;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final Act_main mainActivity;

    MainTabChangeListener(Act_main activity) {
        mainActivity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        mainActivity.scrollToCurrentTab();
    }
}
