/*
 * Copies a row checkbox's checked state onto the matching PlaybackItem in the adapter's list. It
 * finds that item by the row position stored as the checkbox's tag.
 */
package app.playlist;

import android.view.View;
import android.widget.CheckBox;

import model.PlaybackItem;

class CheckChangeListener implements View.OnClickListener {
    final CheckableTrackAdapter adapter;

    CheckChangeListener(CheckableTrackAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        int position = (Integer) cb.getTag();
        PlaybackItem item = (PlaybackItem) adapter.items.get(position);
        item.setSelected(cb.isChecked());
    }
}
