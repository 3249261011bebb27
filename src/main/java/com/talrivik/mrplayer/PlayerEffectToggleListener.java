/*
 * Commits the spectrum type held on the player when its dialog button is clicked. The value is
 * saved to settings, and then the spectrum view is attached or detached to match it.
 */
package com.talrivik.mrplayer;

import android.content.DialogInterface;

import settings.PlayerSettings;

/**
 * Save/apply listener: persists the current spectrum-type selection to
 * {@link PlayerSettings} and adds or removes the spectrum view accordingly.
 */
class PlayerEffectToggleListener implements DialogInterface.OnClickListener {
    final Act_player player;
    private final PlayerSettings settings;

    PlayerEffectToggleListener(Act_player player, PlayerSettings settings) {
        this.player = player;
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.settings.setSpectrumType(this.player.spectrumType);
        // indexOfChild returns -1 when the view is absent. The checks stop addView from adding a
        // view that is already a child, which Android rejects, and skip removal when the view is
        // not there. Type 0 hides the view; any other value shows it.
        if (this.player.spectrumType != 0 && this.player.spectrumLayout.indexOfChild(this.player.spectrumView) == -1) {
            this.player.spectrumLayout.addView(this.player.spectrumView);
        } else if (this.player.spectrumType == 0 && this.player.spectrumLayout.indexOfChild(this.player.spectrumView) != -1) {
            this.player.spectrumLayout.removeView(this.player.spectrumView);
        }
    }
}
