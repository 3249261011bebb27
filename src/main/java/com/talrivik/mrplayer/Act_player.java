/*
 * Runs the player screen, steering the shared BassPlayer engine, TrackSelector and PlayerSettings
 * singletons from button clicks, hardware keys, menus and dialogs. onCreate and
 * onConfigurationChanged inflate the layout, and bindViews caches its views. refreshControls runs
 * from onResume and after a configuration change. It reloads the current track into the engine and
 * redraws the shuffle, repeat, spectrum and volume controls from stored settings. playTrack and
 * onPrevClick change tracks: they store the chosen id in settings, load the track with setTrack
 * and restart playback with the stored effect values, while recording flows from onRecordClick
 * into confirm and name dialogs.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.fx.BassPlayer;
import app.audio.fx.TrackSelector;
import app.dialog.ModifyPlayListDialog;
import app.dialog.SyncDialog;
import app.media.util.UiUtils;
import app.soundeffect.SoundEffectStore;
import comps.SpectrumView;
import comps.VerticalSeekBar;
import config.EqualizerConfig;
import model.MediaItem;
import model.PlaybackItem;
import settings.PlayerSettings;

public class Act_player extends Activity implements EqualizerConfig {
	/**
	 * Static, so every instance shares it; toasts posted through UiUtils.postToast use this
	 * handler, which binds to the looper of whichever thread first loads the class.
	 */
	static Handler uiHandler = new Handler();
	

	TextView artistText,titleText,subTitleText,positionText,durationText,itemPositionText;
	ImageButton playButton, recordButton;
	private ImageButton shuffleButton, repeatButton,soundButton;
	ImageView albumImage,countdownImage;
	/**
	 * True while the volume seek bar is visible; onSoundClick flips it and volume keys set it, so
	 * the icon and the bar's visibility stay in step.
	 */
	private boolean soundShown;

	VerticalSeekBar durationSeekBar,soundSeekBar;
	/**
	 * Rebuilt in refreshControls with a 5000 ms span and 1000 ms ticks; each volume key press
	 * restarts it, and onSoundClick starts or cancels it.
	 */
	CountDownTimer soundTimer;

	// animation
	Animation scaleAnimation;
	
	// spectrum
	LinearLayout spectrumLayout;
	SpectrumView spectrumView;
	/**
	 * Copy of the stored spectrum type taken in refreshControls; 0 means the spectrum view is
	 * taken out of the layout, and the spectrum dialog uses this value as its pre-checked item.
	 */
	int spectrumType;
	
	
	/**
	 * Moves to the next track from TrackSelector, honoring shuffle and repeat. isForced is true
	 * for the Next button. When it is false, repeat mode 3, or mode 2 or shuffle with a one-track
	 * list, replays the current track through restart(true) instead of advancing. Otherwise the
	 * new id is saved (-1 when there is none) and the track is loaded. Playback then restarts with
	 * the stored effects if the engine was playing or the call was not forced.
	 */
	final void playTrack(boolean isForced) {
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		BassPlayer engine = BassPlayer.getInstance();

		MediaItem trackToPlay = TrackSelector.getInstance().getNextItem(this,pSettings.isMusicShuffle());
		// Example: isForced false, repeat 2, shuffle off, and the next item reports
		// getTrackCount() 1, so only restart(true) runs and the stored id is left unchanged.
		if ((!isForced) && (((pSettings.getMusicRepeat()==3)) || ((pSettings.getMusicRepeat()==2 || pSettings.isMusicShuffle()) && trackToPlay != null && ((PlaybackItem) trackToPlay).getTrackCount() == 1))) {
			engine.restart(true);
		} else {
			if (trackToPlay == null)
				pSettings.setMusicId(-1);
			else
				pSettings.setMusicId(trackToPlay.getId());

			// Read before setTrack so a forced skip keeps the earlier play or pause state.
			boolean isPlaying = engine.isPlaying();
			int sync = pSettings.getSync();
			int balance = pSettings.getVolumeBalance();

			// With repeat mode 1 and no shuffle, a non-forced move that wraps to index 0 ends the
			// list: the engine is paused, rewound with restart(false) and a playback-ended toast
			// is shown instead of playing the first item.
			if (!pSettings.isMusicShuffle() && pSettings.getMusicRepeat() == 1
					&& trackToPlay != null && ((PlaybackItem) trackToPlay).getIndex() == 0 && !isForced) {
				engine.pause();
				engine.restart(false);			
				UiUtils.postToast(uiHandler, this, isFinishing(),
						UiUtils.getString(this, R.string.msg_playback_ended), null);
			} else {
				// When setTrack returns false nothing is played, although the stored id has
				// already been changed above.
				if (engine.setTrack(trackToPlay, sync, balance)) {
					if (isPlaying || !isForced) {
						SoundEffectStore sStore = SoundEffectStore.getInstance(this);
						// The four value groups 1000 to 4000 and the playback and record on/off
						// flags are passed together, so this start applies the full stored effect
						// state.
						engine.startPlayback(sStore.getValuesByType(1000), sStore.getValuesByType(2000), sStore.getValuesByType(3000),
											sStore.getValuesByType(4000), pSettings.isEqOnOff(), pSettings.isEffectOnOff(), pSettings.isReverbOrEcho(), pSettings.isChorusOnOff(),
											pSettings.isRecordEqOnOff(),pSettings.isRecordEffectOnOff(),pSettings.isRecordReverbOrEcho(),pSettings.isRecordChorusOnOff());
					}
				}
			}
		}
	}


	/**
	 * Caches the views of the current layout; it must run after each setContentView, because a new
	 * layout brings new view objects. A fresh SpectrumView is created each time and is only
	 * attached later by refreshControls.
	 */
	private void bindViews() {
		artistText = (TextView) findViewById(R.id.tv_artist);
		titleText = (TextView) findViewById(R.id.tv_title);
		subTitleText = (TextView) findViewById(R.id.tv_subTitle);
		positionText = (TextView) findViewById(R.id.tv_position);
		durationText = (TextView) findViewById(R.id.tv_duration);
		itemPositionText = (TextView) findViewById(R.id.tv_itemPosition);

		playButton = (ImageButton) findViewById(R.id.ib_play);
		recordButton = (ImageButton) findViewById(R.id.ib_record);
		shuffleButton = (ImageButton) findViewById(R.id.ib_shuffle);
		soundButton = (ImageButton) findViewById(R.id.ib_sound);
		repeatButton = (ImageButton) findViewById(R.id.ib_repeat);
		albumImage = (ImageView) findViewById(R.id.iv_albumImage);
		countdownImage = (ImageView) findViewById(R.id.iv_countdown);
		durationSeekBar = (VerticalSeekBar) findViewById(R.id.sb_duration);
		soundSeekBar = (VerticalSeekBar) findViewById(R.id.sb_sound);
		spectrumLayout = (LinearLayout) findViewById(R.id.ll_spectrum);
		
		// animation
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
		
		// spectrum
		spectrumView = new SpectrumView(this);
        // Places the spectrum surface above other SurfaceViews in the window while keeping it
        // behind the window's own views.
        spectrumView.setZOrderMediaOverlay(true);		
	}

	/**
	 * Re-syncs the screen with the shared engine and settings. It installs a state listener bound
	 * to this activity, reloads the current item with the stored sync and balance, and redraws the
	 * toggles. It then attaches or detaches the spectrum view and rebuilds the seek bar listeners
	 * and the volume timer.
	 */
	private void refreshControls() {
		BassPlayer engine = BassPlayer.getInstance();
		
		// Replaces any earlier listener so engine callbacks reach this instance's views.
		engine.setListener(new PlayerStateListener2(this,engine));

		MediaItem lastPlayedItem = TrackSelector.getInstance().getCurrentItem(this);
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		engine.setTrack(lastPlayedItem, pSettings.getSync(), pSettings.getVolumeBalance());
				
		if (pSettings.isMusicShuffle())
			shuffleButton.setImageResource(R.drawable.play_shuffle_btn_on);
		else
			shuffleButton.setImageResource(R.drawable.play_shuffle_btn);

		// Repeat modes are 1, 2 and 3; any other stored value draws the same icon as mode 1.
		switch (pSettings.getMusicRepeat()) {
		case 1:
			repeatButton.setImageResource(R.drawable.play_repeat_btn);
			break;
		case 2:
			repeatButton.setImageResource(R.drawable.play_repeat_btn_on); 
			break;
		case 3:
			repeatButton.setImageResource(R.drawable.play_1repeat_btn_on); 
			break;
		default:
			repeatButton.setImageResource(R.drawable.play_repeat_btn);
			break;
		}
		
		// refresh spectrum
		spectrumType = pSettings.getSpectrumType();
		// indexOfChild keeps the view from being added twice or removed when it is not attached.
		if (spectrumType != 0 && spectrumLayout.indexOfChild(spectrumView) == -1) {
			spectrumLayout.addView(spectrumView);
		} else if(spectrumType == 0 && spectrumLayout.indexOfChild(spectrumView) != -1) {
			spectrumLayout.removeView(spectrumView);
		}
		
		spectrumLayout.setOnTouchListener(new PlayerSwipeTouchListener(this, engine));
		// The maximum is the engine's duration cast to int, read after setTrack so it belongs to
		// the reloaded track.
		durationSeekBar.setMax((int) engine.getDuration());

		durationSeekBar.setOnSeekBarChangeListener(new PlayerVolumeSeekListener(this));

		// Volumed seekbar
		AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));

		// The thumb drawable is chosen by name from the current music volume, e.g. volume 7 gives
		// custom_play_sound_btn7; with no matching drawable getIdentifier returns 0 and
		// getDrawable throws Resources.NotFoundException.
		String soundBtnThumbName = "custom_play_sound_btn" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // MusicVolume

		int soundBtnDrawableid = getResources().getIdentifier(soundBtnThumbName, "drawable",getPackageName());

		Drawable d = getResources().getDrawable(soundBtnDrawableid);
		soundSeekBar.setThumb(d);
		soundSeekBar.setThumbOffset(0);
		soundSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)); // MusicVolume
		soundSeekBar.setOnSeekBarChangeListener(new PlayerThumbSeekListener(this));
		soundTimer = new PlayerSleepTimer(this,5000,1000);

	}
	
	/**
	 * Single-choice dialog pre-checked with the cached spectrumType; the value stored before
	 * opening goes to the Cancel listener, and OK goes to a listener that receives the settings.
	 */
	private void showSpectrumDialog() {
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		int spectrumTemp = pSettings.getSpectrumType();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(UiUtils.getString(this,R.string.dialog_spectrum_type_title))
		.setSingleChoiceItems(UiUtils.getStringArray(this,R.array.dialog_spectrum_type_item), spectrumType, new PlayerSelectIndexListener(this))
		.setPositiveButton(UiUtils.getString(this,R.string.btn_ok), new PlayerEffectToggleListener(this, pSettings))
		.setNegativeButton(UiUtils.getString(this,R.string.btn_cancel), new PlayerChoiceListener(this, spectrumTemp));
		
		builder.show();
	}

	
	
	/**
	 * Asks whether to keep the just-stopped recording. Outside touches do not dismiss it, and the
	 * window flags let it appear over the lock screen, dismiss the keyguard and turn the display
	 * on.
	 */
	public void showRecordConfirmDialog() {
		BassPlayer engine = BassPlayer.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_record_confirm_title)
		.setPositiveButton(R.string.btn_save, new PlayerDialogConfirmListener(this))
		.setNegativeButton(R.string.btn_cancel, new RecordDiscardListener(this, engine));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		dialog.show();
	}
	
	/**
	 * Name prompt for a saved recording, prefilled with the shown title, then _RECORD_, then a
	 * timestamp; the soft keyboard is forced visible.
	 */
	public void showRecordNameDialog() {
        ModifyPlayListDialog dialog = new ModifyPlayListDialog(this, UiUtils.getString(this,R.string.dialog_record_filename_title)
        		, titleText.getText().toString()+"_RECORD_"+UiUtils.currentTimestamp() );

        dialog.setCallback(new RecordSaveNameListener(this));
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

}


	/**
	 * Pauses playback first, so the track is halted while the export confirm dialog is up.
	 */
	public void showExportConfirmDialog() {
		BassPlayer engine = BassPlayer.getInstance();
		engine.pause();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_record_export_confirm_title)
		.setPositiveButton(R.string.btn_save, new PlayerCancelClickListener(this))
		.setNegativeButton(R.string.btn_cancel,new PlayerEmptyClickListener(this));
		builder.create().show();
	}
	
	/**
	 * Export name prompt, prefilled with the shown title alone.
	 */
	public void showExportNameDialog() {
        ModifyPlayListDialog dialog = new ModifyPlayListDialog(this, UiUtils.getString(this,R.string.dialog_record_export_confirm_title)
        		, titleText.getText().toString() );

        dialog.setCallback(new RecordExportNameListener(this));
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

}


	/* button click */
	public void onBackClick(View v) {
		// Back, next, play and previous all return early while the engine is recording.
		if(BassPlayer.getInstance().isRecording())
				return;
		this.onBackPressed();
	}

	public void onNextClick( View v ) {
		if (BassPlayer.getInstance().isRecording())
			return;
		
		playTrack(true);
	}

	public void onPlayClick( View v ) {
		if(BassPlayer.getInstance().isRecording())
			return;
		
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		
		BassPlayer engine = BassPlayer.getInstance();
		MediaItem lastPlayedItem = TrackSelector.getInstance().getCurrentItem(this);
		
		// The current item is loaded first; only when setTrack succeeds does the button toggle
		// between pause and a start that applies the stored effects.
		if ( engine.setTrack(lastPlayedItem, pSettings.getSync(), pSettings.getVolumeBalance()) ) {
		if ( engine.isPlaying() )
			engine.pause();
		else {
			SoundEffectStore sStore = SoundEffectStore.getInstance(this);
			engine.startPlayback(sStore.getValuesByType(1000), sStore.getValuesByType(2000), sStore.getValuesByType(3000),
								sStore.getValuesByType(4000), pSettings.isEqOnOff(), pSettings.isEffectOnOff(), pSettings.isReverbOrEcho(), pSettings.isChorusOnOff(),
								pSettings.isRecordEqOnOff(),pSettings.isRecordEffectOnOff(),pSettings.isRecordReverbOrEcho(),pSettings.isRecordChorusOnOff());
		}
	}
	}

	/**
	 * Unlike playTrack, this ignores repeat mode and never replays in place. It always saves the
	 * new id (-1 when there is none) and resumes playback only if the engine was playing before
	 * the switch.
	 */
	public void onPrevClick( View v ) {
		if(BassPlayer.getInstance().isRecording())
			return;
		
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		BassPlayer engine = BassPlayer.getInstance();
		MediaItem trackToPlay = TrackSelector.getInstance().getPrevItem(this,pSettings.isMusicShuffle());
		
		if (trackToPlay == null)
			pSettings.setMusicId(-1);
		else
			pSettings.setMusicId(trackToPlay.getId());

		boolean isPlaying = engine.isPlaying();
		int sync = pSettings.getSync();
		int balance = pSettings.getVolumeBalance();
	
		if ( engine.setTrack(trackToPlay, sync, balance) ) {
		if ( isPlaying ) {
			SoundEffectStore sStore = SoundEffectStore.getInstance(this);
			engine.startPlayback(sStore.getValuesByType(1000), sStore.getValuesByType(2000), sStore.getValuesByType(3000),
								sStore.getValuesByType(4000), pSettings.isEqOnOff(), pSettings.isEffectOnOff(), pSettings.isReverbOrEcho(), pSettings.isChorusOnOff(),
								pSettings.isRecordEqOnOff(),pSettings.isRecordEffectOnOff(),pSettings.isRecordReverbOrEcho(),pSettings.isRecordChorusOnOff());
		}
	}
	}

	/**
	 * Only shows the app_lite_message string as a toast.
	 */
	public void onEqClick( View v ) {
		UiUtils.postToast(uiHandler,this,isFinishing(),UiUtils.getString(this,R.string.app_lite_message),null);
	}

	/**
	 * Flips the stored shuffle flag and redraws its icon from the value read back.
	 */
	public void onShuffleClick( View v ) {
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		pSettings.setMusicShuffle(!pSettings.isMusicShuffle());
		if (pSettings.isMusicShuffle())
			shuffleButton.setImageResource(R.drawable.play_shuffle_btn_on);
		else
			shuffleButton.setImageResource(R.drawable.play_shuffle_btn);
	}

	/**
	 * Advances the repeat mode 1 to 2 to 3 and back to 1, saving it and swapping the icon; an
	 * unknown stored value restarts at 1.
	 */
	public void onRepeatClick( View v ) {
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		switch (pSettings.getMusicRepeat()) {

		case 1:
			pSettings.setMusicRepeat(2);
			repeatButton.setImageResource(R.drawable.play_repeat_btn_on);
			break;
		case 2:
			pSettings.setMusicRepeat(3);
			repeatButton.setImageResource(R.drawable.play_1repeat_btn_on);
			break;
		case 3:
			pSettings.setMusicRepeat(1);
			repeatButton.setImageResource(R.drawable.play_repeat_btn);
			break;
		default:
			pSettings.setMusicRepeat(1);
			repeatButton.setImageResource(R.drawable.play_repeat_btn);
			break;

		}
	}

	/**
	 * Toggles the volume bar; showing it starts the hide timer, and hiding it cancels the timer.
	 */
	public void onSoundClick( View v ) {
		soundShown = !soundShown;
		if (soundShown) {
			soundButton.setImageResource(R.drawable.play_sound_btn_on);
			soundSeekBar.setVisibility(View.VISIBLE);
			soundTimer.start();
		} else {
			soundButton.setImageResource(R.drawable.play_sound_btn);
			soundSeekBar.setVisibility(View.GONE);
			soundTimer.cancel();
		}

		
	}

	/**
	 * Start and stop toggle for recording, run only after setTrack succeeds. While recording, the
	 * keep-screen-on flag is cleared, but the session is stopped and the confirm dialog shown only
	 * when the position seek bar is above 1. At 1 or below, recording continues. When not
	 * recording, the screen is kept on and recording starts.
	 */
	public void onRecordClick( View v ) {
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		BassPlayer engine = BassPlayer.getInstance();
		MediaItem lastPlayedItem = TrackSelector.getInstance().getCurrentItem(this);
		
		int sync = pSettings.getSync();
		int balance = pSettings.getVolumeBalance();
		int recordTime = durationSeekBar.getProgress();
		
		if ( engine.setTrack(lastPlayedItem, sync, balance) ) {
		if ( engine.isRecording() ) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(engine.isRecording() && recordTime > 1){
				engine.stopRecording();
				showRecordConfirmDialog();
				
				
			} else if (engine.isRecording() && recordTime <= 1){
				
			}
			
		}
		else {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			engine.startRecording(true,pSettings.getRecordSaveType(),pSettings.getMp3BitRate()); // 현재 재생중인 곡 재생 여부, 저장 방식, 비트전송률 
				
		}
	}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		// Music type 5000 inflates menuplayer; every other type inflates menuplayerspectrum.
		if(PlayerSettings.getInstance(this).getMusicType()==5000) 
			inflater.inflate(R.menu.menuplayer, menu);
		else
			inflater.inflate(R.menu.menuplayerspectrum, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.item_preference:
			Intent prefInt = new Intent(Act_player.this, Act_preference.class);
			startActivity(prefInt);
			return true;

		case R.id.item_spectrum_type:
			showSpectrumDialog();
			return true;

		case R.id.item_volume_sync_balance:
			SyncDialog dlg = new SyncDialog(this	);
			dlg.show();
			return true;
		case R.id.item_export:
			showExportConfirmDialog();
			return true;	
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Volume keys are handled here and return true, which consumes them. The seek bar is first
	 * synced to the real music volume, moved one step within 0 to 15, shown if hidden, and its
	 * hide timer restarted. Example: volume 15 plus Volume Up stays at 15.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		soundSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		int saveProgress = soundSeekBar.getProgress();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (saveProgress < 15) {
				saveProgress += 1;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (saveProgress > 0) {
				saveProgress -= 1;
			}
			break;
		// Back while recording past position 1 stops the recording through onRecordClick and opens
		// its confirm dialog. At position 1 or less it does nothing, and when not recording it
		// leaves the screen.
		case KeyEvent.KEYCODE_BACK:
			int recordTime =  durationSeekBar.getProgress();
			if(BassPlayer.getInstance().isRecording() && recordTime > 1){
				onRecordClick(null);
			}else if(BassPlayer.getInstance().isRecording() && recordTime <= 1){
				
			}else if(BassPlayer.getInstance().isRecording()){
			
				break;
			} else {
				onBackPressed();
			}
			break;
		default:
			break;
		}

		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			soundSeekBar.setPressed(true);
			soundSeekBar.setProgress(saveProgress);
			soundSeekBar.setPressed(false);

			if (!soundShown) {
				soundShown = true;
				soundButton.setImageResource(R.drawable.play_sound_btn_on);
				soundSeekBar.setVisibility(View.VISIBLE);
			}

			// Cancel followed by start makes each key press restart the 5000 ms countdown from the
			// beginning.
			soundTimer.cancel();
			soundTimer.start();

			return true;
		}


		// All other keys, Back included, return false here.
		return false;

	}

	
	
	/**
	 * Re-inflates the whole layout, so bindViews and refreshControls must both run again against
	 * the new views.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.player);
		bindViews();
		refreshControls();

	}

	/**
	 * Only inflates and binds; refreshControls waits for onResume, which follows.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.player);
		bindViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshControls(); // 타이머 초기화
	}


}
