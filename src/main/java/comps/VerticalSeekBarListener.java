/*
 * Three callbacks that each receive the seek bar: tracking start, progress change with a fromUser
 * flag, and tracking stop.
 */
package comps;

public interface VerticalSeekBarListener {
    void onStartTrackingTouch(VerticalSeekBar verticalSeekBar);

    void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser);

    void onStopTrackingTouch(VerticalSeekBar verticalBar);
}
