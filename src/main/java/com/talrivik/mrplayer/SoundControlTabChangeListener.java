/*
 * Each tab switch on the sound control screen makes the activity scroll to its current tab; tabId
 * is not used.
 */
package com.talrivik.mrplayer;

import android.widget.TabHost;

class SoundControlTabChangeListener implements TabHost.OnTabChangeListener {

    final Act_sound_control soundControl;

    SoundControlTabChangeListener(Act_sound_control activity) {
        this.soundControl = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        soundControl.scrollToCurrentTab();
    }
}
