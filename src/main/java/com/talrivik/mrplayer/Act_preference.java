package com.talrivik.mrplayer;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import settings.PlayerSettings;

public class Act_preference extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener{

	
	private ListPreference saveTypePref;
	private ListPreference bitRatePref;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.preference);

		saveTypePref = (ListPreference) findPreference("preference_record_save_type");
		bitRatePref = (ListPreference) findPreference("preference_mp3_bit_rate");
		
		PlayerSettings pSettings = PlayerSettings.getInstance(this);		

		saveTypePref.setValue(pSettings.getRecordSaveType()+"");
		bitRatePref.setValue(pSettings.getMp3BitRate()+"");
		
		saveTypePref.setOnPreferenceChangeListener(this);
		bitRatePref.setOnPreferenceChangeListener(this);
	}
	
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		PlayerSettings pSettings = PlayerSettings.getInstance(this);
		
		String temp = (String)newValue;
		int temp2 = Integer.parseInt((String) newValue);
		System.out.println("===== onPreferenceChange : "+temp+" , "+temp2);

		if(preference.getKey().equals("preference_record_save_type")){
			saveTypePref.setValue(temp);
			pSettings.setRecordSaveType(temp2);
			System.out.println("===== preference_record_save_type : "+pSettings.getRecordSaveType());
		} else if(preference.getKey().equals("preference_mp3_bit_rate")){
			bitRatePref.setValue(temp);
			pSettings.setMp3BitRate(temp2);
			System.out.println("===== preference_mp3_bit_rate : "+pSettings.getMp3BitRate());			
		}	
	
			
		return false;
	}

}
