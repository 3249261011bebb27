/*
 * Covers recording a voice over a song and what is done with the result. The flow runs from the
 * countdown and stop dialog, through the naming rules and WAV or MP3 output, to the recordings
 * list (type 5000) and the completed list (type 6000). It also covers deleting from both lists,
 * the balance and sync dialog, and exporting the mix. The helpers make test tones as files,
 * register them in the library, and read BassPlayer's channel positions and spectrum. The voice
 * and the song use different tones, so each can be measured on its own.
 */
package com.talrivik.mrplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;
import app.soundeffect.MediaLibrary;
import app.soundeffect.MediaScanner;
import com.un4seen.bass.BASS;
import comps.VerticalSeekBar;
import config.StoragePaths;
import model.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a voice over a song, the recordings and completed lists, the volume/sync dialog, export and MP3. */
public class RecordingTest extends AppTestBase {
	/**
	 * Kept apart from the song's 440 Hz, so the spectrum shows the two tones in separate bins.
	 */
	private static final int VOICE_HZ = 1000;

	/** A 440 Hz song alone on the device; returns its id. */
	private long song(double seconds) throws IOException {
		// Registers the files with the media store, then returns the id of the only track.
		song("Singer", "Album", "Song", seconds);
		mediaStore();
		return ((MediaItem) MediaLibrary.getInstance().getAllTracks(app).get(0)).getId();
	}

	/** A 2 s recording (a 1 kHz voice) of the song, saved as BassPlayer.saveRecording does. */
	private File recording(long songId, String name) throws IOException {
		// The voice file goes to recordDir under the given name and is added to the library
		// against songId, so it counts as a recording of that song.
		File voice = wav(new File(StoragePaths.recordDir + name + ".wav"), 2, VOICE_HZ);
		MediaScanner.getInstance(app).addToLibrary(songId, name, voice.getPath());
		return voice;
	}

	private Act_player player(int type, long id) {
		settings().setMusicType(type);
		settings().setMusicId(id);
		return start(Act_player.class);
	}

	private Act_player playerWithRecording() throws IOException {
		recording(song(2), "Take");
		// Type 5000 plays a recording together with its song. The id is that of the first entry in
		// the recordings list.
		return player(5000, MediaScanner.getInstance(app).getRecordList(app).get(0).getId());
	}

	/** Waits for the position to pass 1 ms, stops the recording and returns the confirm dialog. */
	private static AlertDialog stopRecording(Act_player player) throws InterruptedException {
		VerticalSeekBar position = player.findViewById(R.id.sb_duration);
		// Waiting for progress past 1 makes sure something was recorded before the stop.
		waitFor(() -> position.getProgress() > 1);
		player.onRecordClick(null);
		assertFalse(BassPlayer.getInstance().isRecording());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		// Idling runs whatever the button's listener posted, such as the next dialog or a toast.
		dialog.getButton(button).performClick();
		idle();
	}

	/** Types a name in the latest name dialog and confirms it; waits for the dialog shown then to close. */
	/** Menu Export, Save, then the name. */
	private static void export(Act_player player, String name) throws InterruptedException {
		shadowOf(player).clickMenuItem(R.id.item_export);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		name(name);
	}

	private static void delete(ListView list, int position) {
		// Calls the long-click listener directly, with a null view, and confirms the delete dialog
		// that it opens.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getAdapter().getItemId(position));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
	}

	/** Position in ms of one of BassPlayer's channels ("songChannel" the song, "voiceChannel" the voice). */
	private static double ms(String channel) {
		// The channel handle is a private int field, read by reflection. Its byte position is
		// converted to seconds and then to milliseconds.
		int handle = ReflectionHelpers.getField(BassPlayer.getInstance(), channel);
		return BASS.BASS_ChannelBytes2Seconds(handle, BASS.BASS_ChannelGetPosition(handle, 0)) * 1000;
	}

	/** Magnitude of a tone in the spectrum of what BassPlayer plays. */
	private static int level(int hz) {
		int[] spectrum = BassPlayer.getInstance().getSpectrum();
		// The bin is hz * 4096 / 44100 in integer math, so 440 Hz gives 40 and 1000 Hz gives 92.
		// The maximum over bin-2 to bin+2 lets a tone that spreads into nearby bins still count.
		int bin = hz * 4096 / 44100, max = 0;
		for (int k = bin - 2; k <= bin + 2; k++) max = Math.max(max, spectrum[k]);
		return max;
	}

	/** Decodes every frame of an MP3 with jlayer, each at the bit rate given; returns how many. */
	private static int mp3Frames(File file, int kbps) throws Exception {
		Bitstream in = new Bitstream(new FileInputStream(file));
		Decoder decoder = new Decoder();
		int frames = 0;
		// Each pass reads a header, checks that it has exactly the expected bit rate, decodes the
		// frame, then closes it and counts it. A frame at any other rate fails the test.
		for (Header h; (h = in.readFrame()) != null; in.closeFrame(), frames++) {
			assertEquals(kbps * 1000, h.bitrate());
			decoder.decodeFrame(h, in);
		}
		in.close();
		return frames;
	}

	@Test
	public void recordingCountsDownRunsWithTheSongAndSavesUnderAFreeName() throws Exception {
		Act_player player = player(1000, song(5));
		ImageView countdown = player.findViewById(R.id.iv_countdown);
		player.onRecordClick(null);
		// The images 3, 2 and 1 each show for one simulated second, and nothing plays while they
		// do.
		for (int image : new int[] { R.drawable.rec_count_3, R.drawable.rec_count_2, R.drawable.rec_count_1 }) {
			idle();
			assertEquals(image, shadowOf(countdown.getDrawable()).getCreatedFromResId());
			assertFalse(BassPlayer.getInstance().isPlaying());
			idleFor(1000);
		}
		assertEquals(R.drawable.rec_count_start, shadowOf(countdown.getDrawable()).getCreatedFromResId());
		// After the countdown, the song plays and recording runs together. One second later the
		// start image is cleared.
		assertTrue(BassPlayer.getInstance().isPlaying() && BassPlayer.getInstance().isRecording());
		idleFor(1000);
		assertNull(countdown.getDrawable());

		click(stopRecording(player), AlertDialog.BUTTON_POSITIVE);
		// Taken.wav is created first so that the first name is a duplicate.
		wav(new File(StoragePaths.recordDir + "Taken.wav"), 0.1, 440);
		name("Taken");
		assertEquals(text(R.string.dialog_record_filename_duplicate), toast());
		name(" ");
		assertEquals(text(R.string.dialog_record_filename_invalid), toast());
		name("Mine");
		File mine = new File(StoragePaths.recordDir + "Mine.wav");
		// The file must hold more than the 44-byte header plus 44100 bytes. Bytes 40 to 43, read
		// little-endian, must equal the data size, the file length minus 44.
		assertTrue(mine.length() > 44 + 44100);
		assertEquals(mine.length() - 44, ByteBuffer.wrap(Files.readAllBytes(mine.toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
		ListView list = start(Act_list_record.class).findViewById(R.id.lv_list);
		assertEquals(1, list.getCount());
		assertEquals("Mine", ((MediaItem) list.getItemAtPosition(0)).getTitle());
	}

	@Test
	public void cancelDiscardsTheRecording() throws Exception {
		Act_player player = player(1000, song(5));
		player.onRecordClick(null);
		idleFor(4000);
		click(stopRecording(player), AlertDialog.BUTTON_NEGATIVE);
		// Cancelling leaves the temp folder empty, creates no record folder and adds nothing to
		// the library.
		assertEquals(0, new File(StoragePaths.tempDir).list().length);
		assertFalse(new File(StoragePaths.recordDir).exists());
		assertTrue(MediaScanner.getInstance(app).getRecordList(app).isEmpty());
	}

	@Test
	public void liteVersionStopsTheRecordingAt30Seconds() throws Exception {
		// A 45 s song outlasts the 30 s limit. Jumping to 29.5 s makes recording stop within the
		// wait and show the stop dialog.
		Act_player player = player(1000, song(45));
		player.onRecordClick(null);
		idleFor(4000);
		assertEquals(text(R.string.app_lite_record_message), toast());
		BassPlayer.getInstance().setPosition(29_500);
		waitFor(() -> !BassPlayer.getInstance().isRecording());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void mp3RecordingIsEncodedAtTheChosenBitRate() throws Exception {
		// Save type 2 writes MP3, which mp3Frames confirms by decoding, at the 64 kbps set here.
		settings().setRecordSaveType(2);
		settings().setMp3BitRate(64);
		Act_player player = player(1000, song(5));
		player.onRecordClick(null);
		idleFor(4000);
		click(stopRecording(player), AlertDialog.BUTTON_POSITIVE);
		name("Voice");
		assertTrue(mp3Frames(new File(StoragePaths.recordDir + "Voice.mp3"), 64) > 10);
	}

	@Test
	public void recordingPlaysWithItsSongAndOnlyAnUnloadedOneIsDeleted() throws Exception {
		long songId = song(2);
		File one = recording(songId, "One"), two = recording(songId, "Two");
		ListView list = start(Act_list_record.class).findViewById(R.id.lv_list);
		tap(list, 0);
		assertEquals(5000, settings().getMusicType());
		assertTrue(BassPlayer.getInstance().isPlaying());
		// Both channels must move forward. The voice channel runs ahead of the song channel by at
		// least the stored sync offset.
		waitFor(() -> ms("songChannel") > 300 && ms("voiceChannel") > settings().getSync() + 300);

		// Row 0 is the loaded recording, so deleting it is refused with a toast and its file
		// remains. Row 1 is deleted together with its file.
		delete(list, 0);
		assertEquals(text(R.string.dialog_record_delete_selected), toast());
		assertTrue(one.exists());
		delete(list, 1);
		assertFalse(two.exists());
		assertEquals(1, list.getCount());
		assertEquals("One", ((MediaItem) list.getItemAtPosition(0)).getTitle());
	}

	@Test
	public void syncDialogBalancesTheVolumesAndShiftsTheVoice() throws Exception {
		Act_player player = playerWithRecording();
		shadowOf(player).clickMenuItem(R.id.item_volume_sync_balance);
		Dialog dialog = ShadowDialog.getLatestDialog();
		int song = level(440), voice = level(VOICE_HZ);
		SeekBar balance = dialog.findViewById(R.id.sb_volumeBalance);
		// A balance of 150 halves the song's tone and leaves the voice's tone unchanged, within
		// 2%.
		balance.setProgress(150);
		shadowOf(balance).getOnSeekBarChangeListener().onStopTrackingTouch(balance);
		assertEquals(150, settings().getVolumeBalance());
		assertEquals(0.5, level(440) / (double) song, 0.02);
		assertEquals(1.0, level(VOICE_HZ) / (double) voice, 0.02);

		((SeekBar) dialog.findViewById(R.id.sb_sync)).setProgress(500);
		// From 500, one plus and two minus steps give 490 (steps of 10). The voice channel's
		// position then leads the song channel's by the same 490 ms.
		dialog.findViewById(R.id.ib_plus).performClick();
		dialog.findViewById(R.id.ib_minus).performClick();
		dialog.findViewById(R.id.ib_minus).performClick();
		assertEquals(490, settings().getSync());
		assertEquals(490, ms("voiceChannel") - ms("songChannel"), 0.5);
		for (int id : new int[] { R.id.ib_plus, R.id.ib_minus }) {
			int before = settings().getSync();
			// A long click is consumed, so releasing it sends no extra click. The change waited
			// for comes from the repeater.
			assertTrue(dialog.findViewById(id).performLongClick());   // consumed: no click on release
			waitFor(() -> settings().getSync() != before);   // the repeater's step on release
		}
	}

	@Test
	public void exportWritesTheMixAsWavOrMp3UnderAFreeName() throws Exception {
		Act_player player = playerWithRecording();
		// Taken.wav is placed in finalRecordDir so the first export name collides.
		wav(new File(StoragePaths.finalRecordDir + "Taken.wav"), 0.1, 440);
		export(player, "Taken");
		assertEquals(text(R.string.dialog_record_filename_duplicate), toast());
		export(player, "");
		assertEquals(text(R.string.dialog_record_filename_invalid), toast());
		export(player, "Mix");
		byte[] wav = Files.readAllBytes(new File(StoragePaths.finalRecordDir + "Mix.wav").toPath());
		assertEquals("RIFF", new String(wav, 0, 4));
		// The mix must exceed a header plus 176400 bytes of data.
		assertTrue(wav.length > 44 + 44100 * 4);

		settings().setRecordSaveType(2);
		export(player, "Mix2");
		// No bit rate is set in this test, so MP3 export is expected at 128 kbps.
		assertTrue(mp3Frames(new File(StoragePaths.finalRecordDir + "Mix2.mp3"), 128) > 40);
	}

	@Test
	public void completedRecordingPlaysAndOnlyAnUnloadedOneIsDeleted() throws Exception {
		// Completed recordings are plain files in finalRecordDir. A tap plays them as type 6000,
		// and the same rule blocks deleting the loaded one.
		File a = wav(new File(StoragePaths.finalRecordDir + "A.wav"), 2, 440);
		File b = wav(new File(StoragePaths.finalRecordDir + "B.wav"), 2, 440);
		ListView list = start(Act_list_record_complete.class).findViewById(R.id.lv_list);
		tap(list, 0);
		assertEquals(6000, settings().getMusicType());
		assertTrue(BassPlayer.getInstance().isPlaying());
		assertEquals("A", TrackSelector.getInstance().getCurrentItem(app).getTitle());

		delete(list, 0);
		assertEquals(text(R.string.dialog_record_delete_selected), toast());
		assertTrue(a.exists());
		delete(list, 1);
		assertFalse(b.exists());
		assertEquals(1, list.getCount());
	}
}
