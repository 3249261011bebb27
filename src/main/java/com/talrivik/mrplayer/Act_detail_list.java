/*
 * Screen that shows the tracks of the group chosen on a list screen (a playlist, an album or an
 * artist) together with artwork, titles and a track count. It reads the selected music type and
 * group id that the list screens store in the player settings, and refreshHeader picks the
 * matching query for that type each time the screen resumes or its configuration changes.
 * playFromId copies the selection into the current-music settings, hands the current track to the
 * player with the stored sync and balance, applies the saved sound-effect groups, and opens the
 * player screen.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;
import app.media.util.AlbumArtLoader;
import app.playlist.CheckableTrackAdapter;
import app.soundeffect.DetailQuery;
import app.soundeffect.MediaLibrary;
import app.soundeffect.PlayListQuery;
import app.soundeffect.SoundEffectStore;
import config.EqualizerConfig;
import settings.PlayerSettings;

import java.util.Map;

public class Act_detail_list extends Activity implements EqualizerConfig {
	private static Handler handler = new Handler();
    private TextView totalText, titleText, subTitleText;

    private ImageView backgroundImage;
    private ImageView albumImage;
    private ListView trackList;

    /**
     * Looks up the views of the current layout and attaches a fresh adapter and click listener. It
     * must run after every setContentView, because the old references belong to the previous
     * layout.
     */
    private void bindViews() {
        backgroundImage = (ImageView) findViewById(R.id.iv_detailAlbumImageBg);
        albumImage = (ImageView) findViewById(R.id.iv_detailAlbumImage);
        trackList = (ListView) findViewById(R.id.lv_detailList);
        titleText = (TextView) findViewById(R.id.tv_detailTitle);
        subTitleText = (TextView) findViewById(R.id.tv_detailSubTitle);
        totalText = (TextView) findViewById(R.id.tv_detailTotal);

        adapter = new CheckableTrackAdapter(this, false);
        trackList.setAdapter(adapter);
        trackList.setOnItemClickListener(new DetailItemClickListener(this));
    }

    private CheckableTrackAdapter adapter;

	/**
	 * The id becomes the current music id, and the browsing selection becomes the current type and
	 * group. All three are stored before TrackSelector is asked for the current item.
	 */
	final void playFromId(long id) {

		PlayerSettings s = PlayerSettings.getInstance(this);
        s.setMusicId(id);
        s.setMusicType(s.getSelectedMusicType());
        s.setMusicGroup(s.getSelectedMusicGroup());

		int sync = s.getSync();
		int vol = s.getVolumeBalance();
		
		BassPlayer player = BassPlayer.getInstance();
		
		TrackSelector selector = TrackSelector.getInstance();
		
		// setTrack receives the stored sync offset and volume balance. Playback and saved effects
		// are applied only when it reports success, but the player screen opens either way.
		boolean b = player.setTrack(selector.getCurrentItem(this), sync, vol);
		if (b) {
			//트랙을 선택했을 경우
			//이전에 저장해두었던 이퀄라이저 값 세팅하기
			SoundEffectStore store = SoundEffectStore.getInstance(this);
			
			// Four groups of saved values, types 1000 to 4000, are read from the store, each read
			// opening and closing the database once, followed by eight on/off flags from the
			// settings.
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

	/**
	 * Rebuilds the list and header for the stored selection. For types 2000 to 4000 the bitmap
	 * ends up as loaded artwork or the default icon; any other type leaves it null and the adapter
	 * contents unchanged.
	 */
	private void refreshHeader() {
		Bitmap bm = null;

		// 음원 종류와 그룹 id를 가져옴
		PlayerSettings s = PlayerSettings.getInstance(this);
        int musicType = s.getSelectedMusicType();
        long groupId = s.getSelectedMusicGroup();

		// 미디어 정보를 관리하는 헬퍼클래스
		MediaLibrary lib = MediaLibrary.getInstance();
		DetailQuery query = DetailQuery.getInstance(this);
		PlayListQuery qp = PlayListQuery.getInstance(this);
		AlbumArtLoader loader = AlbumArtLoader.getInstance();

		switch (musicType) {
		case 2000:
			// 재생 목록 선택시
			bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.album_icon);
			// Playlist tracks come from the query helper, given the group id and the library's
			// type-2000 map.
			Map mp = lib.getMapByType(this, 2000);
            adapter.setItems(query.getTracksFromMap(groupId, mp));
			String playListName = qp.getPlayListName(groupId);
			// When the name lookup returns null, the title keeps its previous text.
			if (playListName != null) {
                titleText.setText(playListName);
			}
			break;
		case 3000:
			// 앨범 선택시
			bm = loader.loadAlbumArt(this, groupId, 500, 500);
			if (bm == null) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.album_icon);
			}

            adapter.setItems(lib.getAlbumTracks(this, groupId));

			// Index 0 fills the title and index 1 the subtitle.
			String[] titles = lib.getAlbumInfo(this, groupId);
			if (titles != null) {
				titleText.setText(titles[0]);
				subTitleText.setText(titles[1]);
			}
			break;
		case 4000:
			// 아티스트 선택시
            adapter.setItems(lib.getArtistTracks(this, groupId));

			String artistName = lib.getArtistName(this, groupId);

			// The first track id whose art loads supplies the image; for example, with ids {7, 9}
			// where only 9 has art, two loads are made and the loop then breaks.
			long[] ids = lib.getArtistTrackIds(this, groupId);
			for (int i = 0; i < ids.length; i++) {
				bm = loader.loadAlbumArt(this, ids[i], 500, 500);
				if (bm != null) {
					break;
				}
			}
			if (bm == null) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.album_icon);
			}
			if (artistName != null) {
                titleText.setText(artistName);
			}
			break;
		}
		//갱신
        adapter.notifyDataSetInvalidated();
		// The same bitmap fills both views, and the background is dimmed to alpha 70 out of 255.
		albumImage.setImageBitmap(bm);
		backgroundImage.setImageBitmap(bm);
		backgroundImage.setAlpha(70);

        // The count is read after the adapter was refilled above, so it matches the shown list.
        totalText.setText("총 " + adapter.getCount() + "곡이 있습니다.");
	}

	/**
	 * Re-inflates the layout for the new configuration, so the views are bound again and the
	 * header rebuilt instead of kept from the old layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.detaillist);
		bindViews();
		refreshHeader();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detaillist);
		// Only the views are bound here; the content is loaded in onResume, so it follows
		// selections changed on other screens.
		bindViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menuplaylist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		boolean b = false;
		// The modify item opens the playlist-editing screen, and any other item goes to the
		// default handling.
		switch (item.getItemId()) {
		case R.id.item_modify:
			startActivity(new Intent(this, Act_modify_play_list.class));
			b = true;
			break;

		default:
			b = super.onOptionsItemSelected(item);
		}

		return b;
	}

    @Override
    public void onResume() {
        super.onResume();
        refreshHeader();
    }
}
