/*
 * Holds arrays of attribute ids together with index constants into those arrays, in the form used
 * for reading styled attributes.
 */
package com.talrivik.mrplayer;

public final class StyleableIds {
    public static final int[] SeekBar = new int[] {16843074, 16843075};
    public static final int SeekBar_android_thumb = 0;
    public static final int SeekBar_android_thumbOffset = 1;

    public static final int[] ProgressBar = new int[] {
            16843039, 16843040, 16843062, 16843063, 16843064, 16843068, 16843071, 16843072
    };
    /**
     * Each index is a position in its array, not an attribute id. For example,
     * ProgressBar_android_minWidth = 6 reads the seventh entry, so reordering an array means
     * renumbering its constants.
     */
    public static final int ProgressBar_android_minWidth = 6;
    public static final int ProgressBar_android_minHeight = 7;
    public static final int ProgressBar_android_maxWidth = 0;
    public static final int ProgressBar_android_maxHeight = 1;
    public static final int ProgressBar_android_progress = 3;
    public static final int ProgressBar_android_secondaryProgress = 4;
    public static final int ProgressBar_android_max = 2;
    public static final int ProgressBar_android_progressDrawable = 5;

    public static final int[] Theme = new int[] {
            16842803  // android.R.attr.disabledAlpha
    };
    public static final int Theme_android_disabledAlpha = 0;

    /**
     * The port drawable is read from position 0 and the land drawable from position 1.
     */
    public static final int[] BGImageView = new int[] {
            0x7f010000,
            0x7f010001
    };
    public static final int BGImageView_drawable_port = 0;
    public static final int BGImageView_drawable_land = 1;
}
