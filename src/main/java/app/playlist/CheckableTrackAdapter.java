/*
 * Feeds PlaybackItem rows to a list view, optionally with checkboxes, and collects the checked
 * items on request. getView inflates or recycles a musiclistrow and stamps the checkbox with its
 * row position. It then fills in title and artist, and takes album art from the shared bitmap
 * cache or starts an AlbumArtTask. Each click goes through CheckChangeListener, which reads this
 * adapter's items Vector directly. Replacing the list with setItems therefore changes which items
 * later clicks update.
 */
package app.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivik.mrplayer.R;

import app.media.util.AlbumArtLoader;
import app.media.util.AlbumArtTask;
import model.MediaItem;
import model.PlaybackItem;

import java.util.Vector;

public class CheckableTrackAdapter extends BaseAdapter {
    private Context context;
    private boolean checkable;
    /**
     * Package-visible so CheckChangeListener can resolve a clicked row. It stays null after the
     * two-argument constructor until setItems is called; getCount, getItem, getItemId and getView
     * all allow for that.
     */
    Vector items;

    public CheckableTrackAdapter(Context context, Vector items, boolean checkable) {
        this.context = context;
        this.items = items;
        this.checkable = checkable;
    }

    public CheckableTrackAdapter(Context context, boolean checkable) {
        this.context = context;
        this.checkable = checkable;
    }

    public Vector getItems() {
        return items;
    }

    public void setItems(Vector items) {
        this.items = items;
    }

    /**
     * Walks the list in order and keeps each item whose selected flag is set; unlike the other
     * accessors it needs items to be non-null. For three items where only the second is selected,
     * it returns a one-element Vector holding that item.
     */
    public Vector getSelectedItems() {
        Vector selected = new Vector();
        for (int i = 0; i < items.size(); i++) {
            if (((PlaybackItem) items.get(i)).isSelected()) {
                selected.add(items.get(i));
            }
        }
        return selected;
    }

    public int getCount() {
        return items==null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items==null ? null : items.get(position);
    }

    public long getItemId(int position) {
        // The cast here and the PlaybackItem cast in getView require each element to be of both
        // types.
        return items==null ? 0 : ((MediaItem)items.get(position)).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       if (items!=null) {
            PlaybackItem item = (PlaybackItem) items.get(position);

            CheckableRowHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new CheckableRowHolder();
                convertView = inflater.inflate(R.layout.musiclistrow, null);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.playListCheckBox);
                holder.albumArt = (ImageView) convertView
                        .findViewById(R.id.playlist_row_album_art);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.playlist_row_title);
                holder.artistView = (TextView) convertView
                        .findViewById(R.id.playlist_row_artist);
                // One listener is bound per inflated row and reads the position from the checkbox
                // tag at click time, so a recycled row updates the right item once its tag is
                // refreshed below.
                holder.checkBox.setOnClickListener(new CheckChangeListener(this));
                holder.rowView = convertView;
                convertView.setTag(holder);
            } else {
                holder = (CheckableRowHolder) convertView.getTag();
                // Clears the image and image tag left by the row's previous item, so old art is
                // not shown while new art loads.
                holder.albumArt.setImageBitmap(null);
                holder.albumArt.setTag(null);
            }

            if (item != null) {
                if (!checkable) {
                    // Hidden checkboxes get no position tag. The flag is fixed per instance, so a
                    // recycled row is never made visible again here.
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    // Set on every bind because a recycled row still carries the position it last
                    // showed.
                    holder.checkBox.setTag(position);
                    if (item.isSelected()) {
                       holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
                holder.titleView.setText(item.getTitle());
                holder.artistView.setText(item.getArtist());
                // Art is keyed by album id: a cache miss starts an asynchronous load into this
                // row's ImageView, and a hit sets the bitmap at once.
                Bitmap bitmap = (Bitmap) AlbumArtLoader.getInstance().getBitmapCache().get(item.getAlbumId());
                if (bitmap == null) {
                    new AlbumArtTask(context, holder.albumArt).execute(item.getAlbumId());
                } else {
                    holder.albumArt.setImageBitmap(bitmap);
                }
            }
        }
        return convertView;
    }
}
