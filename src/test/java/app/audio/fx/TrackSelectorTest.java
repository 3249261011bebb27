/*
 * Builds one device with four songs, an album, two artists, a playlist, two recordings and two
 * finished files. It then drives TrackSelector through every music type as the player does,
 * storing each returned id as the current music id before the next step. The types table pairs
 * each type code and group id with the titles expected in that list's order; the tests turn these
 * into "title index/size" labels. One test checks next and previous order with wrapping at both
 * ends, and the other checks that shuffle covers a whole list before repeating.
 */
package app.audio.fx;

import com.talrivik.mrplayer.AppTestBase;

import app.soundeffect.DetailQuery;
import app.soundeffect.MediaLibrary;
import app.soundeffect.MediaScanner;
import app.soundeffect.PlayListQuery;
import config.StoragePaths;
import model.FolderInfo;
import model.MediaItem;
import model.PlaybackItem;
import model.RecordInfo;
import model.TrackInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Next, previous and shuffle walk only the list of the chosen music type: songs, album, artist, playlist, recordings. */
public class TrackSelectorTest extends AppTestBase {
	private TrackSelector selector;
	/** Rows of music type, group and the titles of its list in order. */
	private Object[][] types;

	@Before
	public void lists() throws Exception {
		selector = TrackSelector.getInstance();
		// Delta is written before threeSongs because threeSongs starts the media store at its end,
		// and only files already on storage are picked up. This gives Artist A three songs across
		// two albums.
		song("Artist A", "Album Z", "Delta", 0.1);
		threeSongs(0.1);
		MediaLibrary lib = MediaLibrary.getInstance();
		// The ids stay 0 if the album or artist names are not found.
		long albumX = 0, artistA = 0;
		for (Object o : lib.getAlbums(app)) if (((RecordInfo) o).getAlbum().equals("Album X")) albumX = ((RecordInfo) o).getId();
		for (Object o : lib.getArtists(app)) if (((TrackInfo) o).getName().equals("Artist A")) artistA = ((TrackInfo) o).getId();
		Vector<PlaybackItem> all = lib.getAllTracks(app);   // Alpha, Bravo, Charlie, Delta
		FolderInfo mix = new FolderInfo();
		mix.setName("Mix");
		long playlist = PlayListQuery.getInstance(app).insert(mix);
		// Delta and Alpha are both selected, so addItems stores them at positions 0 and 1 and the
		// playlist plays in that order.
		Vector<PlaybackItem> chosen = new Vector<>(List.of(all.get(3), all.get(0)));
		for (PlaybackItem item : chosen) item.setSelected(true);
		DetailQuery.getInstance(app).addItems(playlist, chosen);
		// Verse is recorded over Bravo and Chorus over Charlie; the recording list keeps the row
		// order.
		MediaScanner.getInstance(app).addToLibrary(all.get(1).getId(), "Verse", StoragePaths.voiceRecordDir + "v.wav");
		MediaScanner.getInstance(app).addToLibrary(all.get(2).getId(), "Chorus", StoragePaths.voiceRecordDir + "c.wav");
		// notes.txt is not listed, and b.mp3 and a.wav are listed as "a" then "b" once sorted and
		// stripped of extensions.
		for (String name : new String[] { "b.mp3", "a.wav", "notes.txt" }) {
			File f = new File(StoragePaths.finalRecordDir, name);
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		// Types without a group use -1 as their group.
		types = new Object[][] {
				{ 1000, -1L, List.of("Alpha", "Bravo", "Charlie", "Delta") },
				{ 3000, albumX, List.of("Alpha", "Bravo") },
				{ 4000, artistA, List.of("Alpha", "Bravo", "Delta") },
				{ 2000, playlist, List.of("Delta", "Alpha") },
				{ 5000, -1L, List.of("Verse", "Chorus") },
				{ 6000, -1L, List.of("a", "b") } };
	}

	private static void choose(Object[] type) {
		settings().setMusicType((Integer) type[0]);
		settings().setMusicGroup((Long) type[1]);
	}

	private static String label(MediaItem item) {
		return item.getTitle() + " " + ((PlaybackItem) item).getIndex() + "/" + ((PlaybackItem) item).getTrackCount();
	}

	/** Steps through the list from the current music id, as the player does, noting "title index/position". */
	private List<String> steps(boolean next, boolean shuffle, int count) {
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			MediaItem item = next ? selector.getNextItem(app, shuffle) : selector.getPrevItem(app, shuffle);
			seen.add(label(item));
			// Storing the id here is what makes the next call continue from this item.
			settings().setMusicId(item.getId());
		}
		return seen;
	}

	@Test
	public void nextAndPreviousWalkTheChosenListAndWrapAtBothEnds() {
		for (Object[] type : types) {
			@SuppressWarnings("unchecked") List<String> titles = (List<String>) type[2];
			int n = titles.size();
			List<String> forward = new ArrayList<>(), back = new ArrayList<>();
			// For n = 2 the walk expects "X 0/2", "Y 1/2", "X 0/2": taking n + 1 steps makes the
			// last one wrap back to the start.
			for (int i = 0; i <= n; i++) forward.add(titles.get(i % n) + " " + i % n + "/" + n);
			// Previous from item 0 wraps to the last item, then counts down to 0 in n steps.
			for (int i = n - 1; i >= 0; i--) back.add(titles.get(i) + " " + i + "/" + n);
			choose(type);
			settings().setMusicId(-1);   // not in the list: next starts at its first item
			assertEquals("type " + type[0], forward, steps(true, false, n + 1));
			assertEquals("type " + type[0], back, steps(false, false, n));
			// After stepping back, the current item is the first item again, matching the first
			// forward label.
			assertEquals(forward.get(0), label(selector.getCurrentItem(app)));
		}
	}

	@Test
	public void shufflePlaysTheWholeListBeforeRepeatsAndStartsOverOnANewType() {
		// Three rounds make later rounds start after shuffles have already run on every type.
		for (int round = 0; round < 3; round++) {
			for (Object[] type : types) {
				@SuppressWarnings("unchecked") List<String> titles = (List<String>) type[2];
				int n = titles.size();
				List<String> whole = new ArrayList<>();
				for (int i = 0; i < n; i++) whole.add(titles.get(i) + " " + i + "/" + n);
				// Both sides are sorted, so the comparison checks which items were picked rather
				// than their order; n picks must hit each item exactly once.
				whole.sort(null);
				if (type != types[0]) {   // one of all songs shuffled before: the new type starts afresh
					choose(types[0]);
					steps(true, true, 1);
				}
				choose(type);
				// Both next and previous must each cover the whole list in n picks.
				for (boolean next : new boolean[] { true, false }) {
					List<String> picks = steps(next, true, n);
					picks.sort(null);
					assertEquals("type " + type[0], whole, picks);
				}
			}
		}
	}
}
