/*
 * Artist list screen: each resume marks artist browsing (type 4000, no group) and refills the list
 * from the media library. openArtist stores the chosen artist id as the group and opens the detail
 * screen, which reads both values back.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import app.playlist.PlaylistItemAdapter;
import app.soundeffect.MediaLibrary;
import settings.PlayerSettings;

public class Act_list_artist  extends Activity {
	private static Handler handler = new Handler();
	
    private ListView listView;
    private PlaylistItemAdapter adapter;

	private void bindViews(){
		listView = (ListView) findViewById(R.id.lv_list);		
	}
	
	final void openArtist(int id) {

        // The int id is widened to the long group id that the detail screen reads.
        PlayerSettings.getInstance(this).setSelectedMusicGroup(id);

        startActivity(new Intent(this, Act_detail_list.class));

	}	
	private void loadArtists() {		
		PlayerSettings s = PlayerSettings.getInstance(this);
        s.setSelectedMusicType(4000);
        // A group of -1 clears any earlier selection until an artist is chosen.
        s.setSelectedMusicGroup(-1L);
		MediaLibrary lib = MediaLibrary.getInstance();
        // A new adapter is built on each resume, so the list matches the library at that moment.
        adapter = new PlaylistItemAdapter(this, lib.getArtists(this));
        listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ArtistListItemClickListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.defaultlistview);
		
		bindViews();
	}

    @Override
    public void onResume() {
        super.onResume();
        loadArtists();
    }
}
