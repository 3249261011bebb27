package com.talrivik.mrplayer;

import android.view.MotionEvent;
import android.view.View;

import app.audio.fx.BassPlayer;

/**
 * Decodes horizontal swipes on the player surface: a swipe to the right
 * calls {@link Act_player#onPrevClick}, a swipe to the left calls
 * {@link Act_player#playTrack}. Swipes are ignored while recording.
 */
class PlayerSwipeTouchListener implements View.OnTouchListener {
    final Act_player player;
    float downX;
    private final BassPlayer recorder;

    PlayerSwipeTouchListener(Act_player player, BassPlayer recorder) {
        this.player = player;
        this.recorder = recorder;
        this.downX = 0.0f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking removes the pointer index bits, so the down and up cases still match when
        // several pointers are down.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Start minus end, so it is negative for a swipe to the right. Example: down at
                // 50, up at 200 gives -150 and goes to the previous track. Movement within 100 px
                // either way does nothing.
                float deltaX = this.downX - event.getX();
                if (!this.recorder.isRecording()) {
                    if (deltaX < -100.0f) {
                        this.player.onPrevClick(null);
                    } else if (deltaX > 100.0f) {
                        this.player.playTrack(true);
                    }
                }
                break;
        }
        // Returning true claims the gesture, so ACTION_UP arrives after ACTION_DOWN.
        return true;
    }
}
