/*
 * Edits the recording equalizer. onCreate builds band sliders for value group 2000 and a list of
 * nine gain presets, three of them read from the stored groups 5000, 6000 and 7000. onResume draws
 * the on/off icon and fills the preset spinner, selecting the stored record preset index.
 * onDefaultClick copies that preset's gains into group 2000 and the sliders, then applies them to
 * the shared engine; saving goes through a slot dialog.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.audio.fx.BassPlayer;
import app.media.util.UiUtils;
import app.soundeffect.SoundEffectStore;
import app.ui.sliders.ControlBuilder;
import comps.BandSlider;
import config.EqualizerConfig;
import settings.PlayerSettings;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class Act_record_sound_equalizer extends Activity implements EqualizerConfig {
	private LinearLayout scrollLayout;
	private Spinner presetSpinner;
	ArrayList presets;
	Vector<BandSlider> bandSliders;
	ImageView onOffImage;
	/**
	 * Slot picked in the save dialog; onSaveClick resets it to 0 to match the dialog's pre-checked
	 * item.
	 */
	int selectedSaveSlot;
	boolean presetInitialized;	

	
	/**
	 * Turns stored band values into an array ordered like bandKeys. The map must hold exactly
	 * bandKeys.length entries, otherwise preset1Gains is returned; e.g. an empty map gives
	 * preset1Gains. A key missing from a full-size map leaves its slot at 0.
	 */
	final int[] toBandLevels(Map bandValues) {
		if (bandValues.size() == bandKeys.length) {
			int[] bands = new int[bandValues.size()];
			for (int i=0;i<bandKeys.length;i++) {
				String key = bandKeys[i];
				if (bandValues.containsKey(key)) 
					bands[i] = (Integer) bandValues.get(key);
			}
			
			return bands;
		}
		
		return preset1Gains;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.equalizer);
		scrollLayout = (LinearLayout) findViewById(R.id.ll_scrollItem);
		onOffImage = (ImageView) findViewById(R.id.iv_eqOnOff);

		presetSpinner = (Spinner) findViewById(R.id.sp_preset);

		// Band sliders use group 2000, the same group onDefaultClick writes and applies.
		bandSliders = ControlBuilder.buildSliders(this, scrollLayout,
				2000, bandKeys, bandLabels,
				24, 12, -8);
		
		SoundEffectStore sStore = SoundEffectStore .getInstance(this);
		// List index is the stored preset index used by onDefaultClick and by the spinner
		// selection, so this order must follow the spinner's entries.
		presets = new ArrayList();
		presets.add(0, preset1Gains);
		presets.add(1, toBandLevels(sStore.getValuesByType(5000)));
		presets.add(2, toBandLevels(sStore.getValuesByType(6000)));
		presets.add(3, toBandLevels(sStore.getValuesByType(7000)));
		presets.add(4, preset2Gains);
		presets.add(5, preset3Gains);
		presets.add(6, preset4Gains);
		presets.add(7, preset5Gains);
		presets.add(8, preset6Gains);

	}

	/**
	 * Rewrites every band of group 2000 from the preset at the stored index and moves the matching
	 * slider. bandSliders must hold one slider per band key, in the same order. The engine then
	 * gets the values with the current on/off flag.
	 */
	public void onDefaultClick( View v ) {
		SoundEffectStore sStore = SoundEffectStore .getInstance(this);
		BassPlayer engine = BassPlayer.getInstance();
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		
		
		
		int spinnerIndex = pSettings.getRecordEqPresetIndex();
		boolean isEnabled = pSettings.isRecordEqOnOff();
		
		
		for (int i = 0; i < bandKeys.length; i++) {
			sStore.saveValue(2000, bandKeys[i], ((int[]) presets.get(spinnerIndex))[i]);
			bandSliders.get(i).setProgress(((int[]) presets.get(spinnerIndex))[i] );
		}
		
		engine.applyEqualizer(sStore.getValuesByType(2000),isEnabled, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();

		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		
		
		if (pSettings.isRecordEqOnOff()){
			onOffImage.setImageResource(R.drawable.eq_on);
		} else{
			onOffImage.setImageResource(R.drawable.eq_off);
		}
		onOffImage.setOnTouchListener(new EqualizerToggleTouchListener(this, pSettings));
		
		
		// 이퀄라이저 spinner
		presetSpinner.setPrompt(UiUtils.getString(this,R.string.spinner_eq_prompt));
		ArrayAdapter<String> adapter = new ArrayAdapter<String> (this,R.layout.spinneritem, UiUtils.getStringArray(this,R.array.spinner_eq_itmes));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		presetSpinner.setAdapter(adapter);
		presetSpinner.setOnItemSelectedListener(new EqualizerPresetSelectListener(this));
		// Set after the listener is installed, restoring the stored record preset index.
		presetSpinner.setSelection(pSettings.getRecordEqPresetIndex());
		
		
	}

	/* button click */

	public void onSaveClick( View v ) {
		selectedSaveSlot = 0;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(UiUtils.getString(this,R.string.dialog_save_user_eq_title))
		.setSingleChoiceItems(UiUtils.getStringArray(this,R.array.dialog_save_user_eq_item), 0, new EqualizerSaveSlotListener(this))
		.setPositiveButton(R.string.btn_save, new EqualizerSaveClickListener(this))
		.setNegativeButton(R.string.btn_cancel, new EqualizerDialogCancelListener(this));

		builder.show();
	}

	
}
