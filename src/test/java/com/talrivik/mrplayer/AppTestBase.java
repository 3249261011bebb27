package com.talrivik.mrplayer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import app.audio.fx.BassPlayer;
import app.audio.fx.EffectManager;
import app.audio.fx.TrackSelector;
import app.media.util.AlbumArtLoader;
import app.media.util.UiUtils;
import app.soundeffect.DetailQuery;
import app.soundeffect.MediaLibrary;
import app.soundeffect.MediaScanner;
import app.soundeffect.PlayListQuery;
import app.soundeffect.SoundEffectStore;
import config.StoragePaths;
import mediastore.MediaStoreStub;
import receiver.CallReceiver;
import receiver.RemoteControlReceiver;
import settings.PlayerSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new device for each test: the app's singletons are dropped, its own folders emptied,
 * and songs are WAV files written to the external storage before the media store starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;

	@Before
	public void newDevice() throws IOException {
		// The old player is stopped before its reference is dropped. A cleared listener keeps
		// callbacks from reaching the new test.
		BassPlayer old = ReflectionHelpers.getStaticField(BassPlayer.class, "instance");
		if (old != null) {
			old.setListener(null);
			if (old.isRecording()) old.stopRecording();
			old.pause();
		}
		// Singletons keep the Context and data of their first caller, so each is dropped and
		// remade with this test's Application.
		for (Class<?> c : new Class<?>[] { BassPlayer.class, EffectManager.class, TrackSelector.class,
				PlayerSettings.class, AlbumArtLoader.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		for (Class<?> c : new Class<?>[] { SoundEffectStore.class, MediaLibrary.class, DetailQuery.class,
				PlayListQuery.class, MediaScanner.class }) {
			ReflectionHelpers.setStaticField(c, "me", null);
		}
		// Static flags and counters would otherwise carry one test's state into the next.
		ReflectionHelpers.setStaticField(UiUtils.class, "toast", null);
		ReflectionHelpers.setStaticField(CallReceiver.class, "stoppedByCall", false);
		ReflectionHelpers.setStaticField(CallReceiver.class, "resumeAfterCall", false);
		ReflectionHelpers.setStaticField(RemoteControlReceiver.class, "pressCount", 0);
		// Empties the app's folders so recordings and finished files from earlier tests are not
		// listed.
		delete(new File(StoragePaths.mainDir));
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Children are deleted first, because File.delete fails on a non-empty folder. A missing path
	 * is ignored.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}

	/** Writes a 44.1 kHz stereo sine WAV of the given length as a song, or at any path. */
	protected static File wav(File file, double seconds, int hz) throws IOException {
		file.getParentFile().mkdirs();
		// Truncated to whole frames: 0.1 s gives 4410 frames, or 17,640 data bytes.
		int frames = (int) (seconds * 44100);
		// 44-byte header plus 4 bytes per frame: 2 channels of 16 bits.
		ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size is 36 plus the data size, which is the file size less 8.
		b.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4)
				.putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(frames * 4);
		for (int i = 0; i < frames; i++) {
			// Amplitude 8000 stays well inside the 16-bit range. Both channels get the same
			// sample.
			short s = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 44100.0));
			b.putShort(s).putShort(s);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(b.array());
		}
		return file;
	}

	protected static File song(String artist, String album, String title, double seconds) throws IOException {
		// Laid out as Artist/Album/Title.wav under external storage. StoreTest expects this path
		// as a song's file.
		return wav(new File(Environment.getExternalStorageDirectory(), artist + "/" + album + "/" + title + ".wav"),
				seconds, 440);
	}

	/** Three songs: Alpha and Bravo on Artist A's album X, Charlie on Artist B's album Y; then the media store. */
	protected void threeSongs(double seconds) throws IOException {
		song("Artist A", "Album X", "Alpha", seconds);
		song("Artist A", "Album X", "Bravo", seconds);
		song("Artist B", "Album Y", "Charlie", seconds);
		mediaStore();
	}

	protected void mediaStore() {
		Robolectric.setupContentProvider(MediaStoreStub.class, "media");
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void tap(ListView list, int... positions) {
		// Clicks with the adapter's own item id for each position in turn.
		for (int p : positions) list.performItemClick(null, p, list.getAdapter().getItemId(p));
	}

	/** Starts a list screen (songs, recordings) and taps its row at position: it plays that row. */
	protected static void play(Class<? extends Activity> list, int position) {
		tap((ListView) start(list).findViewById(R.id.lv_list), position);
	}

	/** Types a name into the name dialog shown last and clicks OK; waits out the progress dialog it may open. */
	protected static Dialog name(String name) throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_title)).setText(name);
		dialog.findViewById(R.id.btn_ok).performClick();
		idle();
		Dialog shown = ShadowDialog.getLatestDialog();
		// If OK opened another dialog, such as a progress dialog, waits until it is dismissed.
		if (shown != dialog) waitFor(() -> !shown.isShowing());
		return dialog;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits in real time (the audio engine's clock) for a condition, running the main looper meanwhile. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Fails with "timed out" after 10 s of real time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Sleeping lets the audio engine's threads run. idle then runs main-looper work they
			// posted.
			Thread.sleep(20);
			idle();
		}
	}

	protected String text(int resId) {
		return app.getString(resId);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static PlayerSettings settings() {
		// Always taken with the current Application, so it matches the singleton remade for each
		// test.
		return PlayerSettings.getInstance(RuntimeEnvironment.getApplication());
	}
}
