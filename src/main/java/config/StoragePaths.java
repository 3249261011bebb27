/*
 * Absolute directory paths under the external storage root. They are computed once, when the
 * interface is first used, and none of the code here creates the directories.
 */
package config;

import android.os.Environment;

public interface StoragePaths {
    String mainDir =
            Environment.getExternalStorageDirectory().toString() + "/MRPlayer/";
    /**
     * Each subdirectory path ends in "/", so a file name can be appended straight onto it.
     */
    String mp3Dir =
            Environment.getExternalStorageDirectory().toString() + "/MRPlayer/"+"Mp3Data/";
    String voiceRecordDir =
            Environment.getExternalStorageDirectory().toString() + "/MRPlayer/"+"VoiceRecordData/";
    String recordDir =
            Environment.getExternalStorageDirectory().toString() + "/MRPlayer/"+"RecordData/";
    String finalRecordDir =
            Environment.getExternalStorageDirectory().toString() + "/MRPlayer/"+"FinalRecordData/";
    String tempDir =
            Environment.getExternalStorageDirectory().toString() + "/MRPlayer/"+"Temp/";


}
