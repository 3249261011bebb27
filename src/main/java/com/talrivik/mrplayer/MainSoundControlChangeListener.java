/*
 * When the main screen's range control reports a new size, the activity scrolls back to its
 * current tab.
 */
package com.talrivik.mrplayer;

import comps.RangeListener;

class MainSoundControlChangeListener implements RangeListener {

    final Act_main mainActivity;

    MainSoundControlChangeListener(Act_main activity) {
        mainActivity = activity;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        mainActivity.scrollToCurrentTab();
    }
}
