/*
 * Lists FolderInfo entries in the shared musiclistrow layout, showing each folder's name beside a
 * fixed album icon with the checkbox hidden. Items arrive through setItems after construction.
 * Until then the adapter reports zero rows and getView returns the view it was given unchanged.
 */
package app.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivik.mrplayer.R;

import model.FolderInfo;

import java.util.Vector;

public class PlaceholderAdapter extends BaseAdapter {
    private Context context;
    private Vector items;

    public PlaceholderAdapter(Context context) {
        this.context = context;
    }

    public Vector getItems() {
        return items;
    }

    public void setItems(Vector items) {
        this.items = items;
    }

    public int getCount() {
        return items==null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items==null ? null : items.get(position);
    }

    public long getItemId(int position) {
        // Row ids come from FolderInfo.getId, so every element must be a FolderInfo.
        return items==null ? 0 : ((FolderInfo)items.get(position)).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       if (items!=null) {
           FolderInfo item = (FolderInfo) items.get(position);

            PlaceholderRowHolder holder = null;
            // A new row is inflated only when there is none to recycle, and its holder is stored
            // as the row's tag so later binds can fetch the child views directly.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new PlaceholderRowHolder();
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
                holder = (PlaceholderRowHolder) convertView.getTag();
                // Drops the previous bitmap from the recycled row before the fixed icon is set
                // again below.
                holder.albumArt.setImageBitmap(null);
            }

            if (item != null) {
                // No click listener is attached and the checkbox is hidden on every bind, so these
                // rows offer no selection.
                holder.checkBox.setVisibility(View.GONE);
                holder.titleView.setText(item.getName());
                holder.albumArt.setImageResource(R.drawable.album_icon);
            }
        }
        return convertView;
    }
}
