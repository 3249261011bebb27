/*
 * Edits the recording effect settings. onCreate builds one slider per reverb key for value group
 * 4000. onResume draws the on/off, reverb-or-echo and chorus icons from PlayerSettings and
 * attaches their touch listeners. applyEffects sends group 4000 with the three record flags to the
 * shared BassPlayer, so it must run after a flag is saved.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.audio.fx.BassPlayer;
import app.soundeffect.SoundEffectStore;
import app.ui.sliders.ControlBuilder;
import config.EqualizerConfig;
import settings.PlayerSettings;

public class Act_record_sound_effect extends Activity implements EqualizerConfig {
	private LinearLayout effectList;		
	private ImageButton onOffButton;	
	ImageView reverbImage,chorusImage;
	   	
	/**
	 * Reads the flags fresh from settings on each call, so the engine gets whatever value the
	 * caller saved just before.
	 */
	final void applyEffects() {
		BassPlayer engine = BassPlayer.getInstance();
		SoundEffectStore sStore = SoundEffectStore.getInstance(this);
		PlayerSettings pSettings = PlayerSettings.getInstance(this);

		boolean isEnabled =pSettings.isRecordEffectOnOff();
		boolean isReverb = pSettings.isRecordReverbOrEcho();
		boolean isChorus = pSettings.isRecordChorusOnOff();
		
		engine.applyEffects(sStore.getValuesByType(4000),isEnabled,isReverb,isChorus,4000);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effect);
		
		effectList = (LinearLayout) findViewById(R.id.ll_scrollItem);
		onOffButton = (ImageButton) findViewById(R.id.ib_effectOnOff);
		reverbImage = (ImageView) findViewById(R.id.iv_reverbOrEcho);
		chorusImage = (ImageView) findViewById(R.id.iv_chorusOnOff);		
		
		// Uses group 4000, the same group applyEffects passes to the engine.
		ControlBuilder.buildSliders(this, effectList, 4000, reverbKeys, reverbLabels,
						effectMaxValues, effectDefaults, -8);
		
	}

	/**
	 * The icon is picked from the old value inverted, and the new value is saved before
	 * applyEffects reads it back.
	 */
	public void onEffectOnOffClick(View v) {
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		boolean isEnabled = pSettings.isRecordEffectOnOff();

		if (isEnabled)
			onOffButton.setImageResource(R.drawable.play_eq_etc_re_ec_off);
		else
			onOffButton.setImageResource(R.drawable.play_eq_etc_re_ec_on);

		pSettings.setRecordEffectOnOff(!isEnabled);
		
		applyEffects();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PlayerSettings pSettings = PlayerSettings.getInstance(this);

		if (pSettings.isRecordEffectOnOff())
			onOffButton.setImageResource(R.drawable.play_eq_etc_re_ec_on);
		else
			onOffButton.setImageResource(R.drawable.play_eq_etc_re_ec_off);

		if (pSettings.isRecordReverbOrEcho())
			reverbImage.setImageResource(R.drawable.play_eq_etc_reverb);
		else 
			reverbImage.setImageResource(R.drawable.play_eq_etc_echo);
		if (pSettings.isRecordChorusOnOff())
			chorusImage.setImageResource(R.drawable.play_eq_etc_chorus);
		else
			chorusImage.setImageResource(R.drawable.play_eq_etc_chorus_off);
		
		// Listeners are attached again on each resume with the current settings instance.
		reverbImage.setOnTouchListener(new ReverbTouchListener(this, pSettings));		
		chorusImage.setOnTouchListener(new ChorusTouchListener(this, pSettings));	
	}
	
}
