/*
 * Tells whether a touch falls on the right half of a view of a given width.
 */
package touch;

import android.view.MotionEvent;

public class SideTouchDetector {


    public boolean isRightHalfTouch(MotionEvent event, int width) {
        // Masking drops the pointer-index bits, and any other action, such as a second pointer
        // going down, returns false.
        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // width / 2 uses integer division, so with width 101 the split is 50; x = 50 gives
                // false and x = 50.5 gives true.
                return event.getX() > (width / 2);
            default:
                return false;

        }
    }
}
