/*
 * Covers the player screen. Each test sets the music type and song id in settings and then starts
 * Act_player, which opens on that song without playing it. The tests drive the screen through its
 * click handlers, through synthetic touch drags on the spectrum area and the upright bars, and
 * through menu items and dialogs. They check the engine's state, the song title with its "n/total"
 * position, the stored settings, the volume of the audio stream, and the notification posted by
 * ServicePlayer.
 */
package com.talrivik.mrplayer;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.fx.BassPlayer;
import app.media.util.UiUtils;
import app.soundeffect.MediaLibrary;
import comps.SpectrumView;
import model.MediaItem;
import service.ServicePlayer;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen: its controls, bars and menu, the end of a song, and the now-playing notification. */
public class PlayerTest extends AppTestBase {

	/** Opens the player on the song at the given row of all songs, chosen but not playing. */
	private Act_player player(int song) {
		// Type 1000 is the all-songs list, so the song position shown is the song's row among all
		// songs.
		settings().setMusicType(1000);
		settings().setMusicId(((MediaItem) MediaLibrary.getInstance().getAllTracks(app).get(song)).getId());
		return start(Act_player.class);
	}

	/** The song's title and its place in the list, as the player shows them. */
	private static String now(Act_player player) {
		// Shows, for example, "Alpha 1/3".
		return ((TextView) player.findViewById(R.id.tv_title)).getText() + " "
				+ ((TextView) player.findViewById(R.id.tv_itemPosition)).getText();
	}

	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		// All three events share one timestamp, and the move goes straight to the end point, so a
		// drag is one jump. A drag with equal start and end points works as a tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** Drags an upright bar from its bottom to the given share of its height. */
	private static void slide(View bar, float share) {
		// The track runs from the bottom padding up to the top padding. For example, with a height
		// of 200, padding of 10 on each side and a share of 0.75: bottom is 190, and the target y
		// is 190 - 0.75 * 180 = 55. An x of 1 keeps the touch just inside the left edge.
		float bottom = bar.getHeight() - bar.getPaddingBottom();
		drag(bar, 1, bottom, 1, bottom - share * (bottom - bar.getPaddingTop()));
	}

	@Test
	public void playPauseNextPreviousSwipeAndShuffle() throws Exception {
		threeSongs(10);
		Act_player player = player(0);
		BassPlayer engine = BassPlayer.getInstance();
		assertEquals("Alpha 1/3", now(player));
		player.onPlayClick(null);
		assertTrue(engine.isPlaying());
		player.onPlayClick(null);
		assertFalse(engine.isPlaying());
		player.onPlayClick(null);
		player.onNextClick(null);
		assertEquals("Bravo 2/3", now(player));
		assertTrue(engine.isPlaying());
		// From Bravo, the first previous goes to Alpha and the second wraps to the last song,
		// Charlie.
		player.onPrevClick(null);
		player.onPrevClick(null);
		assertEquals("Charlie 3/3", now(player));
		View spectrum = player.findViewById(R.id.ll_spectrum);
		// A 150 px leftward swipe moves to the next song, wrapping from Charlie to Alpha. The
		// rightward swipe after it moves back, and playback continues through both.
		drag(spectrum, 300, 50, 150, 50);
		assertEquals("Alpha 1/3", now(player));
		drag(spectrum, 100, 50, 250, 50);
		assertEquals("Charlie 3/3", now(player));
		assertTrue(engine.isPlaying());
		player.onShuffleClick(null);
		assertTrue(settings().isMusicShuffle());
		player.onShuffleClick(null);
		assertFalse(settings().isMusicShuffle());
	}

	@Test
	public void positionAndVolumeBarsFollowDrags() throws Exception {
		threeSongs(4);
		Act_player player = player(0);
		slide(player.findViewById(R.id.sb_duration), 0.75f);
		long position = BassPlayer.getInstance().getPosition();
		// Three quarters of the bar, on songs made by threeSongs(4), is expected at 3000 ms with a
		// tolerance of 20 ms. The position label must show the engine's exact position.
		assertEquals(3000, position, 20);
		assertEquals(UiUtils.formatDuration(position), ((TextView) player.findViewById(R.id.tv_position)).getText().toString());
		player.onSoundClick(null);
		View sound = player.findViewById(R.id.sb_sound);
		assertEquals(View.VISIBLE, sound.getVisibility());
		// Queued work runs before the newly shown bar is dragged.
		idle();
		slide(sound, 2 / 3f);
		// The share of the bar is turned into music-stream volume steps, and two thirds is
		// expected to land on step 10.
		assertEquals(10, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void tapOnAButtonsWordReachesTheButton() throws Exception {
		threeSongs(4);
		Act_player player = player(0);
		// The touch goes to the button's parent, the button together with its word, and still
		// toggles play.
		View playWithItsWord = (View) player.findViewById(R.id.ib_play).getParent();
		drag(playWithItsWord, 10, 10, 10, 10);
		idle();
		assertTrue(BassPlayer.getInstance().isPlaying());
	}

	@Test
	public void songEndMovesOnAsTheRepeatModeSays() throws Exception {
		// Short songs make the song end come within the wait. Starting on Bravo in the default
		// repeat mode, the end moves on to Charlie, stops playing and shows the playback-ended
		// toast.
		threeSongs(0.4);
		Act_player player = player(1);
		BassPlayer engine = BassPlayer.getInstance();
		player.onPlayClick(null);
		waitFor(() -> text(R.string.msg_playback_ended).equals(toast()));
		assertEquals("Charlie 3/3", now(player));
		assertFalse(engine.isPlaying());

		player.onRepeatClick(null);
		// Repeat clicks cycle the stored mode through 2, 3 and back to 1.
		assertEquals(2, settings().getMusicRepeat());
		player.onPrevClick(null); // the stop made Alpha the current song: back to Charlie
		player.onPlayClick(null);
		// In mode 2, Charlie's end wraps to Alpha and playback continues.
		waitFor(() -> now(player).equals("Alpha 1/3") && engine.isPlaying());

		player.onRepeatClick(null);
		assertEquals(3, settings().getMusicRepeat());
		// Earlier service starts are cleared, so the next start seen comes from the end of Alpha
		// under mode 3. That start's title extra is Alpha again: the same song repeats.
		shadowOf(app).clearStartedServices();
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals("Alpha", shadowOf(app).getNextStartedService().getCharSequenceExtra("title").toString());
		assertEquals("Alpha 1/3", now(player));
		assertTrue(engine.isPlaying());
		player.onRepeatClick(null);
		assertEquals(1, settings().getMusicRepeat());
	}

	/**
	 * Opens the spectrum-type menu item, picks the list item at index type, and confirms with the
	 * positive button.
	 */
	private static void chooseSpectrum(Act_player player, int type) {
		assertTrue(player.onOptionsItemSelected(new RoboMenuItem(R.id.item_spectrum_type)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(type);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void spectrumTypeIsStoredAndShownOrHidden() throws Exception {
		threeSongs(2);
		Act_player player = player(0);
		LinearLayout spectrum = player.findViewById(R.id.ll_spectrum);
		chooseSpectrum(player, 2);
		assertEquals(2, settings().getSpectrumType());
		assertTrue(spectrum.getChildAt(0) instanceof SpectrumView);
		// A newly started player reads the stored type 2 and builds its single spectrum view from
		// it.
		assertEquals(1, ((LinearLayout) start(Act_player.class).findViewById(R.id.ll_spectrum)).getChildCount());
		chooseSpectrum(player, 0);
		assertEquals(0, settings().getSpectrumType());
		// Type 0 removes the spectrum view from the player that is already open.
		assertEquals(0, spectrum.getChildCount());
	}

	@Test
	public void playingShowsNowPlayingNotificationUntilPaused() throws Exception {
		threeSongs(10);
		Act_player player = player(0);
		player.onPlayClick(null);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServicePlayer.class.getName(), started.getComponent().getClassName());
		// Robolectric only records startService, so the service is created and started here from
		// the recorded intent.
		ServiceController<ServicePlayer> service = Robolectric.buildService(ServicePlayer.class, started).create()
				.startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		List<Notification> shown = notifications.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Alpha", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Artist A", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The ongoing flag means the notification is posted as not dismissable while a song plays.
		assertTrue((shown.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
		player.onPlayClick(null);
		// Pausing stops the service, and destroying it removes the notification.
		assertEquals(ServicePlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals(0, notifications.getAllNotifications().size());
	}
}
