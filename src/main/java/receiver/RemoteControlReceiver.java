/*
 * Turns headset button presses into player commands by counting presses that arrive within 300 ms
 * of each other. onReceive increments pressCount and restarts the countdown on each hook key
 * press. dispatchMediaAction reads the count, acts on one, two or three presses, and resets it.
 * The context from the latest broadcast is kept in a static field for dispatchMediaAction to use.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;
import app.soundeffect.SoundEffectStore;

import config.EqualizerConfig;

import java.util.Map;

import model.MediaItem;

import settings.PlayerSettings;

public class RemoteControlReceiver extends BroadcastReceiver implements
		EqualizerConfig {
	/**
	 * Restarted on every press, so the count keeps growing until 300 ms pass without a press.
	 */
	static CountDownTimer timer = new PressTimer(300, 300);
	private static int pressCount = 0;
	private static Context appContext;

	/**
	 * Ignores the count while recording. One press pauses, or starts the current track when not
	 * playing. Two presses skip to the next track, but only while playing. Three presses go to the
	 * previous track whether or not anything is playing. Any other count only resets the counter.
	 */
	static void dispatchMediaAction() {
		BassPlayer player = BassPlayer.getInstance();
		if (!player.isRecording()) {
			TrackSelector trackSelector = TrackSelector.getInstance();
			SoundEffectStore effectStore = SoundEffectStore.getInstance(appContext);

			PlayerSettings settings = PlayerSettings
					.getInstance(appContext);
			// These flags are read before the switch and passed, together with the stored value
			// maps, to every playback start.
			boolean eq = settings.isEqOnOff();
			boolean effectOn = settings.isEffectOnOff();
			boolean reverbOn = settings.isReverbOrEcho();
			boolean chorusOn = settings.isChorusOnOff();

			boolean recordEq = settings.isRecordEqOnOff();
			boolean recordEffectOn = settings.isRecordEffectOnOff();
			boolean recordReverbOn = settings.isRecordReverbOrEcho();
			boolean recordChorusOn = settings.isRecordChorusOnOff();

			switch (pressCount) {
			case 1:
				if (player.isPlaying()) {
					player.pause();
				} else {
					MediaItem track = trackSelector
							.getCurrentItem(appContext);
					// Playback starts only if setTrack accepts the track.
					if (player.setTrack(track, settings.getSync(),
							settings.getVolumeBalance())) {
						// Values for type codes 1000 to 4000, passed to startPlayback in this
						// order.
						Map eqValues = effectStore.getValuesByType(1000);
						Map recordEqValues = effectStore.getValuesByType(2000);
						Map effectValues = effectStore.getValuesByType(3000);
						Map recordEffectValues = effectStore.getValuesByType(4000);
						player.startPlayback(eqValues, recordEqValues,
								effectValues, recordEffectValues, eq, effectOn,
								reverbOn, chorusOn, recordEq, recordEffectOn,
								recordReverbOn, recordChorusOn);
					}
				}
				break;
			case 2:
				if (player.isPlaying()) {
					MediaItem track = trackSelector.getNextItem(
							appContext, settings.isMusicShuffle());
					// When there is no next track, the stored music id becomes -1, and setTrack is
					// still called with null.
					if (track == null) {
						settings.setMusicId(-1);
					} else {
						settings.setMusicId(track.getId());
					}
					if (player.setTrack(track, settings.getSync(),
							settings.getVolumeBalance())) {
						Map eqValues = effectStore.getValuesByType(1000);
						Map recordEqValues = effectStore.getValuesByType(2000);
						Map effectValues = effectStore.getValuesByType(3000);
						Map recordEffectValues = effectStore.getValuesByType(4000);
						player.startPlayback(eqValues, recordEqValues,
								effectValues, recordEffectValues, eq, effectOn,
								reverbOn, chorusOn, recordEq, recordEffectOn,
								recordReverbOn, recordChorusOn);
					}
				}
				break;
			case 3:
				MediaItem track = trackSelector.getPrevItem(
						appContext, settings.isMusicShuffle());
				if (track == null) {
					settings.setMusicId(-1);
				} else {
					settings.setMusicId(track.getId());
				}
				if (player.setTrack(track, settings.getSync(),
						settings.getVolumeBalance())) {
					Map eqValues = effectStore.getValuesByType(1000);
					Map recordEqValues = effectStore.getValuesByType(2000);
					Map effectValues = effectStore.getValuesByType(3000);
					Map recordEffectValues = effectStore.getValuesByType(4000);
					player.startPlayback(eqValues, recordEqValues, effectValues,
							recordEffectValues, eq, effectOn, reverbOn, chorusOn,
							recordEq, recordEffectOn, recordReverbOn,
							recordChorusOn);
				}
				break;
			}
		}
		// Reset even while recording, so presses made during a recording are discarded.
		pressCount = 0;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Only key-down events are counted, so one press and release counts once.
			if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
				try {
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_HEADSETHOOK:
						pressCount++;
						timer.cancel();
						timer.start();
						break;
					}
				} catch (Exception e) {
				}
			}
		}

	}

}
