/*
 * Shared equalizer and effect constants. The interface fields are static and are built once: the
 * two BASS effect structs are single shared instances.
 */
package config;

import com.un4seen.bass.BASS;

public interface EqualizerConfig {
    /**
     * bandLabels, bandKeys and bandFrequencies are parallel, so index i always refers to the same
     * one of the 10 bands.
     */
    String[] bandLabels = {"32Hz", "64Hz", "128Hz", "256Hz", "512Hz", "1KHz", "2KHz", "4KHz", "8KHz", "16KHz"};
    String[] bandKeys = { "key_hz_32", "key_hz_64", "key_hz_128", "key_hz_256", "key_hz_512",
					       "key_hz_1k", "key_hz_2k", "key_hz_4k", "key_hz_8k", "key_hz_16k" };
    /**
     * reverbLabels, reverbKeys, effectMaxValues and effectDefaults are parallel over the same four
     * effects, so Echo at index 2 has a maximum of 40 and a default of 0.
     */
    String[] reverbLabels = {"Rev.Mix", "Rev.Time", "Echo", "Chorus"};
    String[] reverbKeys = { "key_rev_mix", "key_rev_time", "key_echo_mix", "key_chorus_depth"  };
    int[] bandFrequencies = {32, 64, 128, 256, 512, 1000, 2000, 4000, 8000, 16000};
    int[] effectMaxValues = {20,3000,40,100};
    int[] effectDefaults = {0,2000,0,0};
    BASS.BASS_DX8_ECHO echoEffect = new BASS.BASS_DX8_ECHO();
    BASS.BASS_DX8_CHORUS chorusEffect = new BASS.BASS_DX8_CHORUS();
    int[] reverbDefaults = {0,0,2000,600};
    int[] echoDefaults = {0,  46, 186};
	int[] chorusDefaults = {50,0,1,9,10};
	
	/**
	 * Each preset holds 10 gains, one per entry of bandFrequencies in the same order.
	 */
	int[] preset1Gains = {12, 12, 12, 12, 12, 12, 12, 12, 12, 12};
    int[] preset2Gains = {10, 11, 12, 14, 16, 16, 17, 18, 18, 20};
    int[] preset3Gains = {16, 15, 13, 14, 11, 11, 12, 14, 15, 16};
    int[] preset4Gains = {17, 16, 15, 14, 12, 11, 13, 14, 16, 17};
    int[] preset5Gains = {14, 19, 17, 13, 9, 10, 14, 15, 15, 16};
    int[] preset6Gains = {20, 19, 16, 14, 11, 11, 13, 14, 16, 17};

}
