package com.talrivik.mrplayer;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;
import app.soundeffect.MediaScanner;
import config.StoragePaths;
import model.MediaItem;
import receiver.CallReceiver;
import receiver.RemoteControlReceiver;

import java.io.File;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The headset button and phone calls, heard by the app's broadcast receivers. */
public class ReceiversTest extends AppTestBase {

	/** Presses the headset button that many times, then lets its wait for more presses run out. */
	private void headset(int presses) {
		// Each onReceive with this button-down event counts as one press.
		Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		for (int i = 0; i < presses; i++) new RemoteControlReceiver().onReceive(app, button);
		// 300 ms lets the wait for more presses run out. As the test shows, one press pauses or
		// plays, two skip to the next song and three go back.
		idleFor(300);
	}

	private static String playing() {
		BassPlayer player = BassPlayer.getInstance();
		// Reads the engine's private "track" field. Null means nothing is playing.
		return player.isPlaying() ? ((MediaItem) ReflectionHelpers.getField(player, "track")).getTitle() : null;
	}

	@Test
	public void headsetButtonPausesPlaysSkipsAndGoesBack() throws Exception {
		threeSongs(15);
		play(Act_list_all.class, 1);
		assertEquals("Bravo", playing());
		headset(1);
		assertNull(playing());
		headset(1);
		assertEquals("Bravo", playing());
		headset(2);
		assertEquals("Charlie", playing());
		assertEquals("Charlie", TrackSelector.getInstance().getCurrentItem(app).getTitle());
		headset(3);
		assertEquals("Bravo", playing());
	}

	private void call(int state) {
		// The broadcast carries no state, so the state is set on the telephony shadow first for
		// the receiver to read.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		new CallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}

	@Test
	public void callPausesPlaybackAndCancelsRecording() throws Exception {
		threeSongs(15);
		play(Act_list_all.class, 0);
		call(TelephonyManager.CALL_STATE_RINGING);
		assertNull(playing());
		call(TelephonyManager.CALL_STATE_IDLE);
		assertEquals("Alpha", playing());

		start(Act_player.class).onRecordClick(null);
		assertTrue(BassPlayer.getInstance().isRecording());
		// While recording, one file sits in the temp directory; the ringing call must remove it.
		assertEquals(1, new File(StoragePaths.tempDir).list().length);
		call(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(BassPlayer.getInstance().isRecording());
		assertNull(playing());
		assertEquals(0, new File(StoragePaths.tempDir).list().length);
		assertTrue(MediaScanner.getInstance(app).getRecordList(app).isEmpty());
		call(TelephonyManager.CALL_STATE_IDLE);
		// The toast comes only when the call ends, and playback does not resume after a cancelled
		// recording.
		assertEquals(text(R.string.msg_record_canceled), toast());
		assertNull(playing());
	}
}
