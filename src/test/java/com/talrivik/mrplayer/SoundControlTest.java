/*
 * Robolectric tests drive the record settings screen and the equaliser and effect screens for the
 * music and for the recorded voice. They then read back what each screen stored in
 * SoundEffectStore and what parameters reached the BASS effects that EffectManager holds. Each
 * sound test first plays a song that has a WAV recording attached. checkEqualizer and checkEffects
 * run the same steps on the music screen and then, after the recording plays, on the voice screen.
 * Helpers simulate touches, drags and button presses, and read EffectManager's private handle
 * fields by reflection.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import app.audio.fx.EffectManager;
import app.soundeffect.MediaLibrary;
import app.soundeffect.MediaScanner;
import app.soundeffect.SoundEffectStore;
import com.un4seen.bass.BASS;
import comps.BandSlider;
import config.StoragePaths;
import model.MediaItem;
import settings.PlayerSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static config.EqualizerConfig.bandKeys;
import static config.EqualizerConfig.preset2Gains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, and the equaliser and effect screens of the music and of the recorded voice. */
public class SoundControlTest extends AppTestBase {

	/** Picks a value in a list preference: the framework hands it to the change listener first. */
	private static void pick(Act_preference prefs, String key, String value) {
		// Called by reflection because callChangeListener is protected; it runs the screen's
		// change listener, which writes PlayerSettings as a user's pick would.
		ReflectionHelpers.callInstanceMethod(prefs.findPreference(key), "callChangeListener",
				ReflectionHelpers.ClassParameter.from(Object.class, value));
	}

	@Test
	public void preferencesStoreFormatAndBitRate() {
		Act_preference prefs = start(Act_preference.class);
		// Value "2" is the save type whose shown entry is "MP3", as the last assertion checks.
		pick(prefs, "preference_record_save_type", "2");
		pick(prefs, "preference_mp3_bit_rate", "320");
		assertEquals(2, settings().getRecordSaveType());
		assertEquals(320, settings().getMp3BitRate());
		assertEquals("MP3", ((ListPreference) prefs.findPreference("preference_record_save_type")).getEntry());
	}

	/** Alpha in the media store and a recording over it, whose voice is a WAV; Alpha plays. */
	private void playSongWithRecordingAside() throws Exception {
		song("Artist A", "Album X", "Alpha", 15);
		mediaStore();
		// Alpha is the only song added, so it is track 0; its id ties the recording to it.
		long alpha = ((MediaItem) MediaLibrary.getInstance().getAllTracks(app).get(0)).getId();
		File voice = wav(new File(StoragePaths.recordDir, "Take.wav"), 15, 220);
		MediaScanner.getInstance(app).addToLibrary(alpha, "Take", voice.getPath());
		// Playing the song opens the music channel whose effects the music screens set.
		play(Act_list_all.class, 0);
	}

	private Map values(int type) {
		return SoundEffectStore.getInstance(app).getValuesByType(type);
	}

	private static BandSlider slider(Activity screen, int row) {
		// Rows of ll_scrollItem are the sliders in order, so row i is band i on the equaliser and
		// effect slider i on the effect screen.
		return (BandSlider) ((ViewGroup) screen.findViewById(R.id.ll_scrollItem)).getChildAt(row);
	}

	/** Puts a finger on the slider, moves it to value and lets go. */
	private static void drag(BandSlider slider, int value) {
		// Child 1 of a BandSlider is its SeekBar; the down event starts a touch, and
		// onStopTrackingTouch then handles the value as on release.
		SeekBar bar = (SeekBar) slider.getChildAt(1);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		bar.setProgress(value);
		slider.onStopTrackingTouch(bar);
	}

	/** Touches a two-sided image on its right (on) or left half: down, then up. */
	private static void touch(View image, boolean right) {
		// An x at the full width lands on the right half, 0 on the left.
		float x = right ? image.getWidth() : 0;
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
	}

	private static void press(Activity screen, int text) {
		ArrayList<View> found = new ArrayList<>();
		// Finds views by their shown text; only the first match is clicked.
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The handle of one of EffectManager's effects (eqHandles[band], reverbHandle, ...; alt... for the voice). */
	private static int handle(boolean voice, String name, int band) {
		// Voice fields are "alt" plus the name; music fields take the name with a lowercase first
		// letter, so "EqHandles" reads eqHandles or altEqHandles.
		Object handles = ReflectionHelpers.getField(EffectManager.getInstance(),
				voice ? "alt" + name : Character.toLowerCase(name.charAt(0)) + name.substring(1));
		// An int[] holds one handle per band; a single Integer ignores band.
		return handles instanceof int[] ? ((int[]) handles)[band] : (Integer) handles;
	}

	/** The parameters BassPlayer set on that effect. */
	private static <T> T fx(boolean voice, String name, int band, T params) {
		// BASS_FXGetParameters returns false for a handle with no effect, such as 0 after removal,
		// and the assertion then fails.
		assertTrue(name + " set", BASS.BASS_FXGetParameters(handle(voice, name, band), params));
		return params;
	}

	private static float gain(boolean voice, int band) {
		return fx(voice, "EqHandles", band, new BASS.BASS_DX8_PARAMEQ()).fGain;
	}

	private void checkEqualizer(Class<? extends Activity> type, boolean voice, BooleanSupplier on) {
		// Equaliser values are stored under type 1000 for music and 2000 for the voice.
		int store = voice ? 2000 : 1000;
		Activity eq = start(type);
		touch(eq.findViewById(R.id.iv_eqOnOff), true);
		assertTrue(on.getAsBoolean());
		// Slider i goes to 2i and the player gain must be 2i - 12; for band 3, progress 6 gives
		// gain -6.
		for (int i = 0; i < bandKeys.length; i++) drag(slider(eq, i), 2 * i);
		Map stored = values(store);
		for (int i = 0; i < bandKeys.length; i++) {
			assertEquals(2 * i, stored.get(bandKeys[i]));
			assertEquals(2 * i - 12, gain(voice, i), 0);
		}
		((Spinner) eq.findViewById(R.id.sp_preset)).setSelection(4);
		idle();
		stored = values(store);
		for (int i = 0; i < bandKeys.length; i++) {
			assertEquals(preset2Gains[i], slider(eq, i).getProgress());
			assertEquals(preset2Gains[i], stored.get(bandKeys[i]));
			assertEquals(preset2Gains[i] - 12, gain(voice, i), 0);
		}
		drag(slider(eq, 0), 24);
		// After band 0 was moved to 24, the default button restores the preset's value rather than
		// 24.
		press(eq, R.string.btn_default);
		assertEquals(preset2Gains[0], slider(eq, 0).getProgress());
		assertEquals(preset2Gains[0], values(store).get(bandKeys[0]));
		assertEquals(preset2Gains[0] - 12, gain(voice, 0), 0);

		drag(slider(eq, 0), 20);
		press(eq, R.string.btn_save);
		AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
		// Music saves to slot 1 and the voice to slot 2; the copy lands under type 5000 + 1000 *
		// slot, that is 6000 or 7000.
		int slot = voice ? 2 : 1;
		shadowOf(slots).clickOnItem(slot);
		slots.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(values(store), values(5000 + 1000 * slot));

		touch(eq.findViewById(R.id.iv_eqOnOff), false);
		assertFalse(on.getAsBoolean());
		// Switching off removes the band effects, so the handle reads 0.
		assertEquals(0, handle(voice, "EqHandles", 0));
		// opened again, it keeps the sliders: the spinner's first selection (onResume's) is no choice;
		// Robolectric reports it at once, and once more when laid out, which a device doesn't
		Activity again = Robolectric.buildActivity(type).create().start().resume().get();
		assertEquals(20, slider(again, 0).getProgress());
		assertEquals(20, values(store).get(bandKeys[0]));
	}

	@Test
	public void equalizersStoreBandsPresetsAndSlotsAndHandThemToThePlayer() throws Exception {
		playSongWithRecordingAside();
		checkEqualizer(Act_sound_equalizer.class, false, () -> settings().isEqOnOff());
		// The recording list's first item plays, so the voice channel has effects to check.
		play(Act_list_record.class, 0);
		checkEqualizer(Act_record_sound_equalizer.class, true, () -> settings().isRecordEqOnOff());
		// onEqClick takes a null view here; the expected result is only the app_lite_message
		// toast.
		start(Act_player.class).onEqClick(null);
		idle();
		assertEquals(text(R.string.app_lite_message), toast());
	}

	private void checkEffects(Class<? extends Activity> type, boolean voice, BooleanSupplier on, BooleanSupplier reverb,
			BooleanSupplier chorus) {
		Activity screen = start(type);
		screen.findViewById(R.id.ib_effectOnOff).performClick();
		assertTrue(on.getAsBoolean());
		drag(slider(screen, 0), 10);
		drag(slider(screen, 1), 1500);
		BASS.BASS_DX8_REVERB rev = fx(voice, "ReverbHandle", 0, new BASS.BASS_DX8_REVERB());
		// Reverb mix slider 10 becomes 20·log10(10/20), about -6.02, while reverb time 1500 passes
		// unchanged.
		assertEquals(20 * Math.log10(10 / 20.0), rev.fReverbMix, 0.001);
		assertEquals(1500, rev.fReverbTime, 0);
		// While reverb is chosen no echo effect exists; touching the left half switches to echo
		// and removes the reverb.
		assertEquals(0, handle(voice, "EchoHandle", 0));
		touch(screen.findViewById(R.id.iv_reverbOrEcho), false);
		assertFalse(reverb.getAsBoolean());
		assertEquals(0, handle(voice, "ReverbHandle", 0));
		drag(slider(screen, 2), 30);
		assertEquals(30, fx(voice, "EchoHandle", 0, new BASS.BASS_DX8_ECHO()).fWetDryMix, 0);
		touch(screen.findViewById(R.id.iv_chorusOnOff), true);
		assertTrue(chorus.getAsBoolean());
		drag(slider(screen, 3), 50);
		assertEquals(50, fx(voice, "ChorusHandle", 0, new BASS.BASS_DX8_CHORUS()).fDepth, 0);
		// Map.of equality means the store must hold exactly these four keys with these values.
		assertEquals(Map.of("key_rev_mix", 10, "key_rev_time", 1500, "key_echo_mix", 30, "key_chorus_depth", 50),
				values(voice ? 4000 : 3000));
		// off: no reverb nor echo; the chorus has its own switch
		screen.findViewById(R.id.ib_effectOnOff).performClick();
		assertFalse(on.getAsBoolean());
		assertEquals(0, handle(voice, "EchoHandle", 0));
		assertEquals(50, fx(voice, "ChorusHandle", 0, new BASS.BASS_DX8_CHORUS()).fDepth, 0);
	}

	@Test
	public void effectsStoreReverbEchoAndChorusAndHandThemToThePlayer() throws Exception {
		playSongWithRecordingAside();
		PlayerSettings s = settings();
		// Method references on s read the current settings at each call.
		checkEffects(Act_sound_effect.class, false, s::isEffectOnOff, s::isReverbOrEcho, s::isChorusOnOff);
		play(Act_list_record.class, 0);
		checkEffects(Act_record_sound_effect.class, true, s::isRecordEffectOnOff, s::isRecordReverbOrEcho, s::isRecordChorusOnOff);
	}
}
