/*
 * Exercises the app's own database through SoundEffectStore, DetailQuery and MediaScanner, on a
 * fresh device for each test. Effect values are saved by type and key. Playlist rows are written
 * from selected items and read back through a song map. Recordings are joined to media store
 * songs, and finished files are listed from their folder.
 */
package app.soundeffect;

import android.os.Environment;

import com.talrivik.mrplayer.AppTestBase;

import config.StoragePaths;
import model.PlaybackItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** What the app keeps: effect values by type, a playlist's songs in order, recordings joined to their songs. */
public class StoreTest extends AppTestBase {

	@Test
	public void effectValuesUpdateTheirRowAndKeepTypesApart() {
		SoundEffectStore store = SoundEffectStore.getInstance(app);
		// saveValue returns the row id. Saving the same type and key again returns that same row,
		// so the value is updated in place rather than added.
		long row = store.saveValue(1000, "key_hz_32", 5);
		store.saveValue(1000, "key_hz_64", 7);
		// The same key under another type gets a row of its own.
		long other = store.saveValue(2000, "key_hz_32", 9);
		assertEquals(row, store.saveValue(1000, "key_hz_32", 15));
		assertNotEquals(row, other);
		assertEquals(Map.of("key_hz_32", 15, "key_hz_64", 7), store.getValuesByType(1000));
		assertEquals(Map.of("key_hz_32", 9), store.getValuesByType(2000));
	}

	private static PlaybackItem item(long id, boolean pinned) {
		PlaybackItem item = new PlaybackItem();
		item.setId(id);
		item.setTitle("song " + id);
		// setSelected returns the item here, which lets the helper chain it.
		return item.setSelected(pinned);
	}

	private static List<Long> ids(Vector items) {
		List<Long> ids = new ArrayList<>();
		for (Object o : items) ids.add(((PlaybackItem) o).getId());
		return ids;
	}

	@Test
	public void playlistKeepsItsSelectedSongsInOrder() {
		DetailQuery dq = DetailQuery.getInstance(app);
		Map<Long, PlaybackItem> songs = new HashMap<>();
		// The map holds songs 11 to 14, none of them selected.
		for (long id = 11; id <= 14; id++) songs.put(id, item(id, false));
		// Only the selected 14 and 11 are stored, in list order, so the playlist reads 14 then 11;
		// 12 is skipped.
		dq.addItems(1, new Vector<>(List.of(item(14, true), item(12, false), item(11, true))));
		dq.addItems(2, new Vector<>(List.of(item(12, true))));
		assertEquals(List.of(14L, 11L), ids(dq.getTracksFromMap(1, songs)));

		// Item 12's true flag is overwritten to false because 12 is not in playlist 1.
		Vector<PlaybackItem> all = new Vector<>(List.of(item(11, false), item(12, true), item(13, false), item(14, false)));
		List<Boolean> pinned = new ArrayList<>();
		for (Object o : dq.filterByGroup(1, all)) pinned.add(((PlaybackItem) o).isSelected());
		assertEquals(List.of(true, false, false, true), pinned);

		// Clearing and then saving replaces playlist 1 with 13, 12, and playlist 2 is left
		// untouched.
		dq.setGroup(1);
		dq.saveItems(1, new Vector<>(List.of(item(13, true), item(12, true))));
		assertEquals(List.of(13L, 12L), ids(dq.getTracksFromMap(1, songs)));
		assertEquals(List.of(12L), ids(dq.getTracksFromMap(2, songs)));
		// The two rows saved just before are what remain in playlist 1.
		assertEquals(2, dq.deleteByPlayList(1));
		assertEquals(List.of(), ids(dq.getTracksFromMap(1, songs)));
		assertEquals(List.of(12L), ids(dq.getTracksFromMap(2, songs)));
	}

	@Test
	public void recordingsJoinTheirSongsAndFinishedFilesAreListed() throws Exception {
		threeSongs(0.1);
		// In title order, index 1 is Bravo.
		PlaybackItem bravo = (PlaybackItem) MediaLibrary.getInstance().getAllTracks(app).get(1);
		MediaScanner scanner = MediaScanner.getInstance(app);
		scanner.addToLibrary(bravo.getId(), "Take 1", "/voice/1.wav");
		scanner.addToLibrary(bravo.getId(), "Take 2", "/voice/2.wav");
		// Rows come back in id order, so Take 1 is first.
		PlaybackItem take = scanner.getRecordList(app).get(0);
		String bravoFile = new File(Environment.getExternalStorageDirectory(), "Artist A/Album X/Bravo.wav").getPath();
		// The recording takes its song path, artist and album id from Bravo, and its type is 5000.
		assertEquals(Arrays.asList("Take 1", "/voice/1.wav", bravoFile, "Artist A", bravo.getAlbumId(), 5000),
				Arrays.asList(take.getTitle(), take.getPath(), take.getSongPath(), take.getArtist(), take.getAlbumId(), take.getMusicType()));
		scanner.deleteRecord(take.getId());
		assertEquals(List.of("Take 2"), titles(scanner.getRecordList(app)));

		// notes.txt has no listed extension and is skipped.
		for (String name : new String[] { "b.mp3", "a.wav", "notes.txt" }) {
			File f = new File(StoragePaths.finalRecordDir, name);
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		Vector<PlaybackItem> done = scanner.getCompleteRecordList(app);
		assertEquals(List.of("a", "b"), titles(done));
		assertEquals(StoragePaths.finalRecordDir + "a.wav", done.get(0).getPath());
		// Ids come from path hashes, so a second listing gives the same ids.
		assertEquals(ids(done), ids(scanner.getCompleteRecordList(app)));
		assertNotEquals(done.get(0).getId(), done.get(1).getId());
	}

	private static List<String> titles(Vector<PlaybackItem> items) {
		List<String> titles = new ArrayList<>();
		for (PlaybackItem item : items) titles.add(item.getTitle());
		return titles;
	}
}
