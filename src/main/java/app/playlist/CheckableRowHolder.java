/*
 * Holds one inflated row's child views so recycled rows skip repeated view lookups.
 */
package app.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CheckableRowHolder {
    View rowView;
    CheckBox checkBox;
    ImageView albumArt;
    TextView titleView;
    TextView artistView;
}
