/*
 * Forwards touches on a BandSlider's SeekBar to the slider's handleTouch, whose result decides
 * whether the SeekBar itself handles the event.
 */
package comps;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for BandSlider's SeekBar
 */
class EqualizerTouchListener implements View.OnTouchListener {
    final BandSlider owner;

    EqualizerTouchListener(BandSlider owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.handleTouch(event);
    }
}
