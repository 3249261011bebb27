/*
 * CountDownTimer whose onTick does nothing, so only expiry matters. When the timer expires, it
 * calls the player's onSoundClick with null as the view argument.
 */
package com.talrivik.mrplayer;

import android.os.CountDownTimer;

/** Countdown timer that calls {@link Act_player#onSoundClick} when it finishes. */
class PlayerSleepTimer extends CountDownTimer {
    final Act_player player;

    PlayerSleepTimer(Act_player player, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.player = player;
    }

    @Override
    public void onFinish() {
        this.player.onSoundClick(null);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
