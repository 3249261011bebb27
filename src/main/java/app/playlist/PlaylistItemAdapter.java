/*
 * Shows TrackInfo entries as rows, with the track name as title and its summary on the second
 * line. Album art comes from the shared bitmap cache keyed by album id, or is fetched
 * asynchronously on a miss. The items Vector is given once at construction and must be non-null,
 * since every lookup uses it without a check.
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
import model.TrackInfo;

import java.util.Vector;

public class PlaylistItemAdapter extends BaseAdapter {

    private Context context;
    private Vector items;

    public PlaylistItemAdapter(Context context, Vector items) {
        super();
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The cast requires every element to be a TrackInfo; its id becomes the stable row id.
        TrackInfo item = (TrackInfo) items.get(position);
        return item.getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TrackInfo item = (TrackInfo) items.get(position);

        PlaylistItemRowHolder holder = null;
        // Inflates musiclistrow only for a fresh row and stores the holder as the view's tag, so
        // later binds of a recycled row fetch child views directly.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new PlaylistItemRowHolder();
            convertView = inflater.inflate(R.layout.musiclistrow, null);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.playListCheckBox);
            holder.albumArt = (ImageView) convertView
                    .findViewById(R.id.playlist_row_album_art);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.playlist_row_title);
            holder.artistView = (TextView) convertView
                    .findViewById(R.id.playlist_row_artist);
            holder.rowView = convertView;
            convertView.setTag(holder);
        } else {
            // Clears the recycled row's image and image tag so the previous track's art is not
            // shown while this row's art loads.
            holder = (PlaylistItemRowHolder) convertView.getTag();
            holder.albumArt.setImageBitmap(null);
            holder.albumArt.setTag(null);
        }

        if (item != null) {
            // The checkbox is hidden on each bind and no listener is attached, so rows are
            // display-only.
            holder.checkBox.setVisibility(View.GONE);
            holder.titleView.setText(item.getName());
            holder.artistView.setText(item.getSummary());

            // A cache miss starts an AlbumArtTask that loads into this row's ImageView; a hit sets
            // the bitmap at once.
            Bitmap bitmap = (Bitmap) AlbumArtLoader.getInstance().getBitmapCache().get(item.getAlbumId());

            if (bitmap==null) {
                new AlbumArtTask(context, holder.albumArt).execute(item.getAlbumId());
            } else {
                holder.albumArt.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }
}
