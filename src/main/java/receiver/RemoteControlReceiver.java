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
	static CountDownTimer timer = new PressTimer(300, 300);
	private static int pressCount = 0;
	private static Context appContext;

	static void dispatchMediaAction() {
		BassPlayer player = BassPlayer.getInstance();
		if (!player.isRecording()) {
			TrackSelector trackSelector = TrackSelector.getInstance();
			SoundEffectStore prefs = SoundEffectStore.getInstance(appContext);

			PlayerSettings settings = PlayerSettings
					.getInstance(appContext);
			boolean eq = settings.isEqOnOff();
			boolean reverb = settings.isEffectOnOff();
			boolean reverbEffect = settings.isReverbOrEcho();
			boolean echo = settings.isChorusOnOff();

			boolean recordEq = settings.isRecordEqOnOff();
			boolean recordReverb = settings.isRecordEffectOnOff();
			boolean recordReverbEffect = settings.isRecordReverbOrEcho();
			boolean recordEcho = settings.isRecordChorusOnOff();

			switch (pressCount) {
			case 1:
				if (player.isPlaying()) {
					player.pause();
				} else {
					MediaItem track = trackSelector
							.getCurrentItem(appContext);
					if (player.setTrack(track, settings.getSync(),
							settings.getVolumeBalance())) {
						Map eqValues = prefs.getValuesByType(1000);
						Map reverbValues = prefs.getValuesByType(2000);
						Map echoValues = prefs.getValuesByType(3000);
						Map vocalValues = prefs.getValuesByType(4000);
						player.startPlayback(eqValues, reverbValues,
								echoValues, vocalValues, eq, reverb,
								reverbEffect, echo, recordEq, recordReverb,
								recordReverbEffect, recordEcho);
					}
				}
				break;
			case 2:
				if (player.isPlaying()) {
					MediaItem track = trackSelector.getNextItem(
							appContext, settings.isMusicShuffle());
					if (track == null) {
						settings.setMusicId(-1);
					} else {
						settings.setMusicId(track.getId());
					}
					if (player.setTrack(track, settings.getSync(),
							settings.getVolumeBalance())) {
						Map eqValues = prefs.getValuesByType(1000);
						Map reverbValues = prefs.getValuesByType(2000);
						Map echoValues = prefs.getValuesByType(3000);
						Map vocalValues = prefs.getValuesByType(4000);
						player.startPlayback(eqValues, reverbValues,
								echoValues, vocalValues, eq, reverb,
								reverbEffect, echo, recordEq, recordReverb,
								recordReverbEffect, recordEcho);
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
					Map eqValues = prefs.getValuesByType(1000);
					Map reverbValues = prefs.getValuesByType(2000);
					Map echoValues = prefs.getValuesByType(3000);
					Map vocalValues = prefs.getValuesByType(4000);
					player.startPlayback(eqValues, reverbValues, echoValues,
							vocalValues, eq, reverb, reverbEffect, echo,
							recordEq, recordReverb, recordReverbEffect,
							recordEcho);
				}
				break;
			}
		}
		pressCount = 0;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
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
