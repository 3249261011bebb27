/*
 * When the sound control screen's range control reports a new size, the activity scrolls back to
 * its current tab.
 */
package com.talrivik.mrplayer;

import comps.RangeListener;

class SoundControlChangeListener implements RangeListener {

    final Act_sound_control soundControl;

    SoundControlChangeListener(Act_sound_control activity) {
        this.soundControl = activity;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        soundControl.scrollToCurrentTab();
    }
}
