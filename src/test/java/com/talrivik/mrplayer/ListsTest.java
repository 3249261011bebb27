/*
 * Covers the start of the app and the song, album and artist lists, using the start, tap,
 * threeSongs, settings, text, toast and waitFor helpers of AppTestBase. A tap in a list is checked
 * for three things: the music type it stores (1000 for all songs, 3000 for an album, 4000 for an
 * artist), the song that becomes current, and next or previous staying inside the chosen group.
 */
package com.talrivik.mrplayer;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;
import model.MediaItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, and the lists of songs, albums and artists: each tap plays within what was chosen. */
public class ListsTest extends AppTestBase {

	/**
	 * Builds each row anew from the adapter with a null convert view, so every row is read,
	 * including rows that were never laid out. Titles come back in adapter order, and an empty
	 * adapter gives an empty list.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.playlist_row_title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void splashOpensMainWithSixTabs() throws Exception {
		Act_splash splash = start(Act_splash.class);
		// peek leaves the intent queued, so getNextStartedActivity on the next line still returns
		// it.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Act_main.class.getName(), next.getComponent().getClassName());
		Act_main main = start(Act_main.class, next);
		// Labels are read the same way the launcher does it: the shadow's private tabSpecs list,
		// and child 1 of each indicator.
		List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(shadowOf(main.getTabHost()), "tabSpecs");
		List<String> labels = new ArrayList<>();
		for (TabHost.TabSpec tab : tabs) {
			labels.add(((TextView) ((ViewGroup) shadowOf(tab).getIndicatorAsView()).getChildAt(1)).getText().toString());
		}
		assertEquals(List.of(text(R.string.list_all), text(R.string.list_play), text(R.string.list_album),
				text(R.string.list_artist), text(R.string.list_record), text(R.string.list_record_complete)), labels);
		// With nothing chosen, asking for the next song shows the not-found toast instead of
		// playing.
		main.onNextClick(null);   // nothing chosen yet: there is no next song
		idle();
		assertEquals(text(R.string.msg_music_not_found), toast());
	}

	@Test
	public void allSongsTapPlaysAndOpensPlayer() throws Exception {
		threeSongs(2);
		Act_list_all all = start(Act_list_all.class);
		ListView list = all.findViewById(R.id.lv_list);
		// Rows come in title order, and tap(list, 1) picks Bravo.
		assertEquals(List.of("Alpha", "Bravo", "Charlie"), titles(list));
		tap(list, 1);
		assertTrue(BassPlayer.getInstance().isPlaying());
		assertEquals(1000, settings().getMusicType());
		assertEquals("Bravo", TrackSelector.getInstance().getCurrentItem(all).getTitle());
		assertEquals(Act_player.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Starts the group list, taps the row at position, and starts the detail activity from the
	 * intent that the tap started. Returns the detail's song list.
	 */
	private ListView openDetail(Class<? extends android.app.Activity> type, int position) {
		android.app.Activity groups = start(type);
		tap((ListView) groups.findViewById(R.id.lv_list), position);
		Act_detail_list detail = start(Act_detail_list.class, shadowOf(groups).getNextStartedActivity());
		return detail.findViewById(R.id.lv_detailList);
	}

	@Test
	public void albumShowsItsSongsAndPlaysWithinIt() throws Exception {
		threeSongs(2);
		assertEquals(List.of("Album X", "Album Y"), titles(start(Act_list_album.class).findViewById(R.id.lv_list)));
		ListView songs = openDetail(Act_list_album.class, 0);
		// The detail header's title and subtitle are found through the song list's parent view.
		View header = (View) songs.getParent();
		assertEquals("Album X", ((TextView) header.findViewById(R.id.tv_detailTitle)).getText().toString());
		assertEquals("Artist A", ((TextView) header.findViewById(R.id.tv_detailSubTitle)).getText().toString());
		assertEquals(List.of("Alpha", "Bravo"), titles(songs));
		tap(songs, 1);
		assertTrue(BassPlayer.getInstance().isPlaying());
		assertEquals(3000, settings().getMusicType());
		// Bravo is the last of the album's two songs, so next wraps to Alpha and does not run on
		// to Charlie.
		MediaItem next = TrackSelector.getInstance().getNextItem(app, false);
		assertEquals("Alpha", next.getTitle());
	}

	@Test
	public void artistShowsItsSongsAndPlaysWithinIt() throws Exception {
		threeSongs(2);
		assertEquals(List.of("Artist A", "Artist B"), titles(start(Act_list_artist.class).findViewById(R.id.lv_list)));
		ListView songs = openDetail(Act_list_artist.class, 1);
		assertEquals(List.of("Charlie"), titles(songs));
		tap(songs, 0);
		assertEquals(4000, settings().getMusicType());
		assertEquals("Charlie", TrackSelector.getInstance().getCurrentItem(app).getTitle());
		// Charlie is the artist's only song, so previous wraps back to Charlie itself.
		assertEquals("Charlie", TrackSelector.getInstance().getPrevItem(app, false).getTitle());
	}
}
