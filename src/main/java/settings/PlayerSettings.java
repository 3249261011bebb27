/*
 * Keeps the player's saved state, namely the current track and its source, effect switches for
 * playback and for recording, and display and output options, in one private SharedPreferences
 * file with an in-memory copy. The single instance loads every value once at construction, using
 * built-in defaults for missing keys, and afterwards getters read only the fields. Each setter
 * updates its field and then writes that one key with a synchronous commit, so values survive
 * restarts. TrackSelector reads the track id, type code and group from here to build its lists.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerSettings
{
	/**
	 * Handle to the backing file, set once in the context constructor and reused by every setter.
	 */
	private SharedPreferences prefs;

	/**
	 * Current track id, type code and group all default to -1 when never saved, and
	 * TrackSelector's switch handles no -1 code, so a fresh install yields no current track.
	 */
	private long musicId;
	private int musicType;
	private long musicGroup;
	private boolean musicShuffle;
	private int musicRepeat;

	/**
	 * A second type and group pair kept under their own keys, separate from musicType and
	 * musicGroup; nothing here copies one into the other.
	 */
	private int selectedMusicType;
	private long selectedMusicGroup;

	private boolean eqOnOff;
	private boolean effectOnOff;
	private boolean reverbOrEcho;
	private boolean chorusOnOff;
	private int eqPresetIndex;

	private boolean recordEqOnOff;
	private boolean recordEffectOnOff;
	private boolean recordReverbOrEcho;
	private boolean recordChorusOnOff;
	private int recordEqPresetIndex;

	private int spectrumType;
	private int volumeBalance;

	private int sync;

	private int recordSaveType;
	private int mp3BitRate;

	private static PlayerSettings instance = null;

	/**
	 * These strings are the names stored on disk; renaming one makes its saved value unreachable,
	 * and the field falls back to its default on the next load.
	 */
	private final String musicIdKey = "pref_music_id";
	private final String musicTypeKey = "pref_music_type";
	private final String musicGroupKey = "pref_music_group";
	private final String musicShuffleKey = "pref_music_shuffle";
	private final String musicRepeatKey = "pref_music_repeat";

	private final String selectedMusicTypeKey = "pref_selected_music_type";
	private final String selectedMusicGroupKey = "pref_selected_music_group";

	private final String eqOnOffKey = "pref_eq_on_off";
	private final String effectOnOffKey = "pref_effect_on_off";
	private final String reverbOrEchoKey = "pref_reverb_or_echo";
	private final String chorusOnOffKey = "pref_chorus_on_off";
	private final String eqPresetIndexKey = "pref_spinner_select_item";

	/**
	 * Recording-side keys are distinct from the playback ones, so the two sets of effect settings
	 * are saved and loaded separately.
	 */
	private final String recordEqOnOffKey = "pref_reocrd_eq_on_off";
	private final String recordEffectOnOffKey = "pref_reocrd_effect_on_off";
	private final String recordReverbOrEchoKey = "pref_reocrd_reverb_or_echo";
	private final String recordChorusOnOffKey = "pref_reocrd_chorus_on_off";
	private final String recordEqPresetIndexKey = "pref_reocrd_spinner_select_item";

	private final String spectrumTypeKey = "pref_spectrum_type";
	private final String volumeBalanceKey = "pref_volume_balance";

	private final String syncKey = "pref_sync";

	private final String recordSaveTypeKey = "pref_record_save_type";
	private final String mp3BitRateKey = "pref_mp3_bit_rate";

	private PlayerSettings()
	{

	}

	private PlayerSettings(Context context)
	{
		// MODE_PRIVATE limits the file to this app; the context is needed only for this call,
		// which is why later getInstance calls ignore theirs.
		prefs = context.getSharedPreferences("setting_elim_player", Context.MODE_PRIVATE);

		try
		{
			loadPrefs(prefs);
		}
		catch (Exception e)
		{
			// If loading throws, for example a ClassCastException because a key holds a value of
			// another type than the one requested, every key is erased and the load runs again, so
			// all fields take their defaults.
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.commit();

			loadPrefs(prefs);
		}
	}

	/**
	 * Creates the instance with the first context passed in; every later call returns that object
	 * whatever context it is given.
	 */
	public static PlayerSettings getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new PlayerSettings(context); 
		}
		
		return instance;
	}

	/**
	 * Reads every field, using the second argument as the default for any key never written; the
	 * two reverb-or-echo flags are the only booleans that default to true.
	 */
	private void loadPrefs(SharedPreferences prefs)
	{
		musicId = prefs.getLong(musicIdKey, -1);
		musicType = prefs.getInt(musicTypeKey, -1);
		musicGroup = prefs.getLong(musicGroupKey, -1);
		musicShuffle = prefs.getBoolean(musicShuffleKey, false);
		// Repeat defaults to 1 and the numeric options below default to 0, 100, 130, 1 and 128
		// when never saved; no value is checked against a range, either here or in the setters.
		musicRepeat = prefs.getInt(musicRepeatKey, 1);

		selectedMusicType = prefs.getInt(selectedMusicTypeKey, -1);
		selectedMusicGroup = prefs.getLong(selectedMusicGroupKey, -1);

		eqOnOff = prefs.getBoolean(eqOnOffKey, false);
		effectOnOff = prefs.getBoolean(effectOnOffKey, false);
		reverbOrEcho = prefs.getBoolean(reverbOrEchoKey, true);
		chorusOnOff = prefs.getBoolean(chorusOnOffKey, false);
		eqPresetIndex = prefs.getInt(eqPresetIndexKey, 0);

		recordEqOnOff = prefs.getBoolean(recordEqOnOffKey, false);
		recordEffectOnOff = prefs.getBoolean(recordEffectOnOffKey, false);
		recordReverbOrEcho = prefs.getBoolean(recordReverbOrEchoKey, true);
		recordChorusOnOff = prefs.getBoolean(recordChorusOnOffKey, false);
		recordEqPresetIndex = prefs.getInt(recordEqPresetIndexKey, 0);

		spectrumType = prefs.getInt(spectrumTypeKey, 0);
		volumeBalance = prefs.getInt(volumeBalanceKey, 100);

		sync = prefs.getInt(syncKey, 130);

		recordSaveType = prefs.getInt(recordSaveTypeKey, 1);
		mp3BitRate = prefs.getInt(mp3BitRateKey, 128);
	}

	/**
	 * Writes one key through a fresh editor and commits it synchronously; commit returns true only
	 * when the write reached storage.
	 */
	private boolean saveBoolean(SharedPreferences sp, String key, boolean value)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	private boolean saveInt(SharedPreferences sp, String key, int value)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	private boolean saveLong(SharedPreferences sp, String key, long value)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public long getMusicId()
	{
		return musicId;
	}

	/**
	 * Setters assign the field before writing, so getters see the new value at once; changing the
	 * type code alone leaves musicId and musicGroup as they were, and TrackSelector then looks
	 * those up in the new list.
	 */
	public void setMusicType(int musicType)
	{
		this.musicType = musicType;
		saveInt(prefs, musicTypeKey,this.musicType);
	}
	
	/**
	 * TrackSelector's next and previous steps start from this id, so it has to be set to each
	 * returned track for stepping to move on.
	 */
	public void setMusicId(long musicId)
	{
		this.musicId = musicId;
		saveLong(prefs, musicIdKey,this.musicId);
	}
	
	/**
	 * The shuffle flag is only stored here; TrackSelector takes shuffle as a parameter and never
	 * reads this value.
	 */
	public void setMusicShuffle(boolean musicShuffle)
	{
		this.musicShuffle = musicShuffle;
		saveBoolean(prefs, musicShuffleKey,this.musicShuffle);
	}

	public int getMusicType()
	{
		return musicType;
	}
	
	public void setMusicRepeat(int musicRepeat)
	{
		this.musicRepeat = musicRepeat;
		saveInt(prefs, musicRepeatKey,this.musicRepeat);
	}
	
	public void setMusicGroup(long musicGroup)
	{
		this.musicGroup = musicGroup;
		saveLong(prefs, musicGroupKey,this.musicGroup);
	}
	
	/**
	 * Each effect switch has its own key, and the playback and record sets are independent, so
	 * turning one on leaves its counterpart untouched.
	 */
	public void setEqOnOff(boolean eqOnOff)
	{
		this.eqOnOff = eqOnOff;
		saveBoolean(prefs, eqOnOffKey, this.eqOnOff);
	}

	public long getMusicGroup()
	{
		return musicGroup;
	}

	public void setSelectedMusicType(int selectedMusicType)
	{
		this.selectedMusicType = selectedMusicType;
		saveInt(prefs, selectedMusicTypeKey, this.selectedMusicType);
	}

	public void setSelectedMusicGroup(long selectedMusicGroup)
	{
		this.selectedMusicGroup = selectedMusicGroup;
		saveLong(prefs, selectedMusicGroupKey, this.selectedMusicGroup);
	}

	public void setRecordEqOnOff(boolean recordEqOnOff)
	{
		this.recordEqOnOff = recordEqOnOff;
		saveBoolean(prefs, recordEqOnOffKey, this.recordEqOnOff);
	}

	public void setEqPresetIndex(int eqPresetIndex)
	{
		this.eqPresetIndex = eqPresetIndex;
		saveInt(prefs, eqPresetIndexKey, this.eqPresetIndex);
	}

	public void setEffectOnOff(boolean effectOnOff)
	{
		this.effectOnOff = effectOnOff;
		saveBoolean(prefs, effectOnOffKey, this.effectOnOff);
	}

	public boolean isMusicShuffle()
	{
		return musicShuffle;
	}

	public int getMusicRepeat()
	{
		return musicRepeat;
	}

	public void setRecordEqPresetIndex(int recordEqPresetIndex)
	{
		this.recordEqPresetIndex = recordEqPresetIndex;
		saveInt(prefs, recordEqPresetIndexKey,this.recordEqPresetIndex);
	}
	
	public void setRecordEffectOnOff(boolean recordEffectOnOff)
	{
		this.recordEffectOnOff = recordEffectOnOff;
		saveBoolean(prefs, recordEffectOnOffKey, this.recordEffectOnOff);
	}

	public int getSelectedMusicType()
	{
		return selectedMusicType;
	}
	
	public void setSpectrumType(int spectrumType)
	{
		this.spectrumType = spectrumType;
		saveInt(prefs, spectrumTypeKey, this.spectrumType);
	}

	public void setReverbOrEcho(boolean reverbOrEcho)
	{
		this.reverbOrEcho = reverbOrEcho;
		saveBoolean(prefs, reverbOrEchoKey, this.reverbOrEcho);
	}

	public long getSelectedMusicGroup()
	{
		return selectedMusicGroup;
	}

	/**
	 * Stored as given; reads back as 100 when never set.
	 */
	public void setVolumeBalance(int volumeBalance)
	{
		this.volumeBalance = volumeBalance;
		saveInt(prefs, volumeBalanceKey, this.volumeBalance);
	}

	public void setRecordReverbOrEcho(boolean recordReverbOrEcho)
	{
		this.recordReverbOrEcho = recordReverbOrEcho;
		saveBoolean(prefs, recordReverbOrEchoKey, this.recordReverbOrEcho);
	}

	/**
	 * Stored as given; reads back as 130 when never set.
	 */
	public void setSync(int sync)
	{
		this.sync = sync;
		saveInt(prefs, syncKey, this.sync);
	}

	public void setChorusOnOff(boolean chorusOnOff)
	{
		this.chorusOnOff = chorusOnOff;
		saveBoolean(prefs, chorusOnOffKey, this.chorusOnOff);
	}

	public boolean isEqOnOff()
	{
		return eqOnOff;
	}

	public void setRecordSaveType(int recordSaveType)
	{
		this.recordSaveType = recordSaveType;
		saveInt(prefs, recordSaveTypeKey, this.recordSaveType);
	}

	public void setRecordChorusOnOff(boolean recordChorusOnOff)
	{
		this.recordChorusOnOff = recordChorusOnOff;
		saveBoolean(prefs, recordChorusOnOffKey, this.recordChorusOnOff);
	}

	public boolean isRecordEqOnOff()
	{
		return recordEqOnOff;
	}

	/**
	 * Stored as given; reads back as 128 when never set.
	 */
	public void setMp3BitRate(int mp3BitRate)
	{
		this.mp3BitRate = mp3BitRate;
		saveInt(prefs, mp3BitRateKey,this.mp3BitRate);
	}

	public boolean isEffectOnOff()
	{
		return effectOnOff;
	}

	public boolean isRecordEffectOnOff()
	{
		return recordEffectOnOff;
	}

	public boolean isReverbOrEcho()
	{
		return reverbOrEcho;
	}

	public boolean isRecordReverbOrEcho()
	{
		return recordReverbOrEcho;
	}

	public boolean isChorusOnOff()
	{
		return chorusOnOff;
	}

	public boolean isRecordChorusOnOff()
	{
		return recordChorusOnOff;
	}

	/**
	 * Getters return the copy loaded at construction plus later writes through these setters;
	 * changes made to the file by other code after loading are not seen here.
	 */
	public int getEqPresetIndex()
	{
		return eqPresetIndex;
	}

	public int getRecordEqPresetIndex()
	{
		return recordEqPresetIndex;
	}

	public int getSpectrumType()
	{
		return spectrumType;
	}

	public int getVolumeBalance()
	{
		return volumeBalance;
	}

	public int getSync()
	{
		return sync;
	}

	public int getRecordSaveType()
	{
		return recordSaveType;
	}

	public int getMp3BitRate()
	{
		return mp3BitRate;
	}
}
