/*
 * Covers playlists from creation to deletion. Songs are checked in Act_modify_play_list and named
 * through a dialog. The result is listed in Act_list_play, opened in Act_detail_list and played
 * there with music type 2000. Edits go back through the same modify screen. Renaming and deleting
 * go through the list's context menu, which is driven by a RoboMenuItem carrying hand-built menu
 * info.
 */
package com.talrivik.mrplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playlists: made from checked songs, opened and played within, edited, renamed and deleted. */
public class PlaylistTest extends AppTestBase {
	/**
	 * Item ids that Act_list_play's context menu handler is called with.
	 */
	private static final int MENU_MODIFY = 0, MENU_DELETE = 1;

	/**
	 * Builds each row anew from the adapter. With checkedOnly set, rows whose checkbox is clear
	 * are skipped, which gives the songs the modify screen has ticked.
	 */
	private static List<String> rows(ListView list, boolean checkedOnly) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (checkedOnly && !((CheckBox) row.findViewById(R.id.playListCheckBox)).isChecked()) continue;
			titles.add(((TextView) row.findViewById(R.id.playlist_row_title)).getText().toString());
		}
		return titles;
	}

	/** Makes a playlist of the songs at the given rows of Act_modify_play_list, as the main menu's "new playlist" does. */
	private void create(String title, int... rows) throws InterruptedException {
		Act_modify_play_list modify = start(Act_modify_play_list.class);
		tap(modify.findViewById(R.id.lv_list), rows);
		modify.onDoneClick(null);
		name(title);
		assertTrue(modify.isFinishing());
	}

	private static boolean contextItem(Act_list_play plays, int itemId, int position) {
		ListView list = plays.findViewById(R.id.lv_list);
		// onContextItemSelected reads the row from the item's menu info. The info carries the
		// position and the adapter's id, with a null target view, and the anonymous item returns
		// it.
		ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position,
				list.getAdapter().getItemId(position));
		return plays.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	@Test
	public void createdFromCheckedSongsOpensInOrderAndPlaysWithinIt() throws Exception {
		threeSongs(2);
		Act_modify_play_list modify = start(Act_modify_play_list.class);
		// Done with nothing checked shows a toast and opens no name dialog.
		modify.onDoneClick(null);
		idle();
		assertEquals(text(R.string.msg_no_item_selected), toast());
		// Rows 2 and 0 are tapped in that order, yet the playlist later lists Alpha before
		// Charlie: songs keep list order, not tap order.
		tap(modify.findViewById(R.id.lv_list), 2, 0);
		modify.onDoneClick(null);
		// A blank name is rejected with a toast, and both the dialog and the screen stay open.
		Dialog dialog = name(" ");
		assertEquals(text(R.string.msg_enter_play_list_title), toast());
		assertFalse(modify.isFinishing());
		name("Road");
		assertFalse(dialog.isShowing());
		assertTrue(modify.isFinishing());

		Act_list_play plays = start(Act_list_play.class);
		ListView list = plays.findViewById(R.id.lv_list);
		assertEquals(List.of("Road"), rows(list, false));
		tap(list, 0);
		Act_detail_list detail = start(Act_detail_list.class, shadowOf(plays).getNextStartedActivity());
		assertEquals("Road", ((TextView) detail.findViewById(R.id.tv_detailTitle)).getText().toString());
		ListView songs = detail.findViewById(R.id.lv_detailList);
		assertEquals(List.of("Alpha", "Charlie"), rows(songs, false));
		tap(songs, 1);
		assertTrue(BassPlayer.getInstance().isPlaying());
		assertEquals(2000, settings().getMusicType());
		assertEquals("Charlie", TrackSelector.getInstance().getCurrentItem(app).getTitle());
		// Charlie is the playlist's last song, so next wraps to Alpha and skips Bravo.
		assertEquals("Alpha", TrackSelector.getInstance().getNextItem(app, false).getTitle());
	}

	@Test
	public void editedRenamedAndDeleted() throws Exception {
		threeSongs(2);
		create("Road", 0, 2);
		Act_list_play plays = start(Act_list_play.class);
		ListView list = plays.findViewById(R.id.lv_list);
		tap(list, 0);
		Act_detail_list detail = start(Act_detail_list.class, shadowOf(plays).getNextStartedActivity());
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.item_modify));
		Act_modify_play_list modify = start(Act_modify_play_list.class, shadowOf(detail).getNextStartedActivity());
		ListView checks = modify.findViewById(R.id.lv_list);
		assertEquals(List.of("Alpha", "Charlie"), rows(checks, true));
		// Toggling rows 0 and 1 clears Alpha and checks Bravo, which leaves Bravo and Charlie.
		tap(checks, 0, 1);
		modify.onDoneClick(null);
		assertTrue(modify.isFinishing());
		assertEquals(List.of("Bravo", "Charlie"),
				rows(start(Act_detail_list.class).findViewById(R.id.lv_detailList), false));

		assertTrue(contextItem(plays, MENU_MODIFY, 0));
		// The rename dialog opens with the current title filled in.
		assertEquals("Road", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_title)).getText().toString());
		name("Trip");
		// The same ListView shows the new name without being restarted.
		assertEquals(List.of("Trip"), rows(list, false));

		tap((ListView) start(Act_detail_list.class).findViewById(R.id.lv_detailList), 1);   // Charlie plays from Trip
		start(Act_player.class);
		// The playlist is deleted while Charlie plays from it. The toast's number is the count of
		// songs removed, and the list empties. When Charlie ends, there is no next song, so
		// playback stops.
		assertTrue(contextItem(plays, MENU_DELETE, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2" + text(R.string.msg_items_removed), toast());
		assertEquals(0, list.getCount());
		waitFor(() -> text(R.string.msg_music_not_found).equals(toast()));   // Charlie ends: no next song
		assertFalse(BassPlayer.getInstance().isPlaying());
	}
}
