/*
 * Playlist list screen: each resume marks playlist browsing (type 2000, no group) and refills the
 * adapter from the playlist query. openPlayList stores a playlist id as the group and opens the
 * detail screen. A long press on a row opens a context menu: its modify entry shows the name
 * dialog prefilled with the current name, and its delete entry asks for confirmation. Both hand
 * the selected folder entry to their listeners.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.dialog.ModifyPlayListDialog;
import app.media.util.UiUtils;
import app.playlist.PlaceholderAdapter;
import app.soundeffect.PlayListQuery;
import model.FolderInfo;
import settings.PlayerSettings;

public class Act_list_play extends Activity {
	static Handler handler = new Handler();

	/**
	 * Menu item ids: onCreateContextMenu adds them and onContextItemSelected switches on them, so
	 * both must use the same values.
	 */
	final private int MENU_MODIFY = 0;
	final private int MENU_DELETE = 1;
	
	private ListView listView;
	PlaceholderAdapter adapter;
	
	final void openPlayList(int id) {
		PlayerSettings.getInstance(this).setSelectedMusicGroup(id);

        startActivity(new Intent(this, Act_detail_list.class));
	}
	private void bindViews(){
		
		listView = (ListView) findViewById(R.id.lv_list);
		// The adapter is created once together with the views; loadPlayLists only refills it.
		adapter = new PlaceholderAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlayListItemClickListener(this));
		//롱클릭시 나타나는 갖가지 메시지 구현
		registerForContextMenu(listView);
	}

	private void loadPlayLists() {
		// 재생 목록 종류
		PlayerSettings s = PlayerSettings.getInstance(this);
        s.setSelectedMusicType(2000);
        // A group of -1 clears any earlier selection until a playlist is chosen.
        s.setSelectedMusicGroup(-1L);
		// 미디어 정보 가져오기
		PlayListQuery query = PlayListQuery.getInstance(this);
		// 어댑터에 넣고 화면에 리스팅
		adapter.setItems(query.getPlayLists());
		// 업데이트
		adapter.notifyDataSetInvalidated();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);

		// The menu info carries the position of the long-pressed row, which is used as an index
		// into the adapter's items.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int index = info.position;
		
		// Adapter items are cast to FolderInfo, so the list has to hold only those entries.
		FolderInfo fi = (FolderInfo) adapter.getItems().get(index);

		boolean b = false;
		switch (item.getItemId()) {
		case MENU_MODIFY:
			//사용자에게 새로운 이름을 입력받아야 함
			ModifyPlayListDialog nameDialog = new ModifyPlayListDialog(this, UiUtils.getString(this, R.string.msg_enter_play_list_title), fi
					.getName());
			// Renaming is left to the listener, which receives the selected entry; the dialog
			// itself only reports the typed text.
			nameDialog.setCallback(new PlayListNameConfirmListener(this, fi));
			//다이얼로그를 표시하는 메서드
			nameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			nameDialog.show();
			b = true;
			break;
		case MENU_DELETE:
			//사용자에게 삭제에 대한 확인을 받아야함
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(UiUtils.getString(this, R.string.msg_confirm_delete));
			// Only the positive button goes to the delete listener; the negative button goes to
			// the cancel listener.
			builder.setPositiveButton(UiUtils.getString(this, R.string.btn_ok),
					new PlayListDeleteListener(this, fi));
			builder.setNegativeButton(UiUtils.getString(this, R.string.btn_cancel),
					new PlayListCancelListener(this));
			
			AlertDialog confirmDialog = builder.create();
			confirmDialog.show();
			
			b = true;
			break;
		}

		// Ids other than the two menu items return false.
		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defaultlistview);

		bindViews();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		//메시지 창
		//사용자에게 명확하게 메뉴의 취지를 알림
		menu.setHeaderTitle(UiUtils.getString(this, R.string.label_modify_play_list));
		menu.add(0, MENU_MODIFY, 0, UiUtils.getString(this, R.string.btn_modify));
		menu.add(0, MENU_DELETE, 0, UiUtils.getString(this, R.string.btn_delete));
	}

    @Override
    public void onResume() {
        super.onResume();
        // Playlists are reloaded on every resume, so returning from the detail screen shows the
        // current list.
        loadPlayLists();
    }
}
