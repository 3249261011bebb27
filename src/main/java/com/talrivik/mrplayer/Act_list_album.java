/*
 * Album list screen: each resume marks album browsing (type 3000, no group) in the player settings
 * and refills the list from the media library. openAlbum stores the chosen album id as the group
 * and opens the detail screen, which reads both values back.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import app.playlist.PlaylistAdapter;
import app.soundeffect.MediaLibrary;
import settings.PlayerSettings;

public class Act_list_album extends Activity {
	private static Handler handler = new Handler();
	
	private ListView listView;
    private PlaylistAdapter adapter;

	private void bindViews(){
		listView = (ListView) findViewById(R.id.lv_list);
	}
	final void openAlbum(int id) {

        // The int id is widened to the long group id that the detail screen reads.
        PlayerSettings.getInstance(this).setSelectedMusicGroup(id);

        startActivity(new Intent(this, Act_detail_list.class));

	}

	private void loadAlbums() {
		
		PlayerSettings s = PlayerSettings.getInstance(this);
        s.setSelectedMusicType(3000);
        // A group of -1 clears any earlier selection until an album is chosen.
        s.setSelectedMusicGroup(-1L);
		
		//미디어 정보를 관리하는 헬퍼클래스로 부터 album 정보를 가져옴
		MediaLibrary lib = MediaLibrary.getInstance();
        // A new adapter is built on each resume, so the list matches the library at that moment.
        adapter = new PlaylistAdapter(this, lib.getAlbums(this));
        listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AlbumListItemClickListener(this));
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
        loadAlbums();
    }
}
