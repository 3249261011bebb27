/*
 * Shows the recording preferences for save type and MP3 bit rate, seeding both lists from
 * PlayerSettings when created and writing each change back to PlayerSettings as an integer.
 */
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
		
		String value = (String)newValue;
		int number = Integer.parseInt(value);
		System.out.println("===== onPreferenceChange : "+value+" , "+number);

		if(preference.getKey().equals("preference_record_save_type")){
			saveTypePref.setValue(value);
			pSettings.setRecordSaveType(number);
			System.out.println("===== preference_record_save_type : "+pSettings.getRecordSaveType());
		} else if(preference.getKey().equals("preference_mp3_bit_rate")){
			bitRatePref.setValue(value);
			pSettings.setMp3BitRate(number);
			System.out.println("===== preference_mp3_bit_rate : "+pSettings.getMp3BitRate());			
		}	
	
			
		// Returning false tells the preference framework not to store newValue itself; the
		// setValue call above has already updated the list.
		return false;
	}

}
