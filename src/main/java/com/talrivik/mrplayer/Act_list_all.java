/*
 * Screen listing every track on the device. Each resume reloads the list and marks the whole
 * library (type 1000, no group) as the browsing selection. playAll makes the given track current
 * with that same type and no group, loads it into the player with the stored sync and balance,
 * applies the saved sound-effect values when the track is accepted, and opens the player screen.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;
import app.playlist.CheckableTrackAdapter;
import app.soundeffect.MediaLibrary;
import app.soundeffect.SoundEffectStore;
import config.EqualizerConfig;
import settings.PlayerSettings;

public class Act_list_all extends Activity implements EqualizerConfig {
	private static Handler handler = new Handler();

    private ListView listView;
    private CheckableTrackAdapter adapter;

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_list);
    }

    final void playAll(long id) {

		//Activity사이에 공유할 정보를 전달하는 클래스를 제작
		PlayerSettings s = PlayerSettings.getInstance(this);
        // Unlike the detail screen, the type and group are fixed here instead of being copied from
        // the browsing selection.
        s.setMusicType(1000);
        s.setMusicId(id);
        s.setMusicGroup(-1L);

        int sync = s.getSync();
        int vol = s.getVolumeBalance();
		
		BassPlayer player = BassPlayer.getInstance();
		
		TrackSelector selector = TrackSelector.getInstance();
		
		// The selector is consulted only after the id, type and group above are stored.
		boolean b = player.setTrack(selector.getCurrentItem(this), sync, vol);
		
		// If the track could not be set, playback and effects are skipped, but the player screen
		// still opens.
		if (b) {
			//트랙을 선택했을 경우
			//이전에 저장해두었던 이퀄라이저 값 세팅하기
			SoundEffectStore store = SoundEffectStore.getInstance(this);
			
			// Each of the four type groups opens and closes the database once; eight on/off flags
			// from the settings follow.
			player.startPlayback(store.getValuesByType(1000),
					store.getValuesByType(2000), 
					store.getValuesByType(3000),
					store.getValuesByType(4000), 
					s.isEqOnOff(), s.isEffectOnOff(), s.isReverbOrEcho(), s.isChorusOnOff(),
					s.isRecordEqOnOff(), s.isRecordEffectOnOff(), s.isRecordReverbOrEcho(), s.isRecordChorusOnOff());
		}
		
		// 음원 재생 화면 호출
        startActivity(new Intent(this, Act_player.class));
	}

	private void loadAll() {
		// 현재 단말기의 모든 음원을 가져옴
		MediaLibrary lib = MediaLibrary.getInstance();
        // A fresh adapter over all tracks is built on each resume, so the list matches the library
        // at that moment.
        adapter = new CheckableTrackAdapter(this, lib.getAllTracks(this), false);
        listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AllListItemClickListener(this));
		
		PlayerSettings s = PlayerSettings.getInstance(this);
        s.setSelectedMusicType(1000);
        s.setSelectedMusicGroup(-1L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content is loaded in onResume, not here.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.defaultlistview);
		bindViews();
	}

    @Override
    public void onResume() {
        super.onResume();
        loadAll();
    }
}
