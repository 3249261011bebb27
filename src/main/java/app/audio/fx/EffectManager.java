/*
 * Builds and tunes audio effects on BASS channels: a bank of parametric EQ bands plus reverb, echo
 * and chorus, held as two independent sets of FX handles, a primary set and an alt set. The apply
 * methods remove whatever effects a set currently holds on the given channel and re-create them
 * from a settings map of Integer values, storing the new handles. The set methods then retune one
 * already-attached effect or band in place, and do nothing while its handle is zero. So an apply
 * call for a set must come before that set's set calls have any effect.
 */
package app.audio.fx;

import com.un4seen.bass.BASS;

import config.EqualizerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads its band and effect tables as static arrays of EqualizerConfig; bandKeys, bandFrequencies
 * and the handle arrays are indexed in step, so they must all have the same length.
 */
public class EffectManager implements EqualizerConfig {
    /**
     * Created lazily by getInstance; every caller then shares the same handles.
     */
    private static EffectManager instance;
    /**
     * Band key to its position in bandKeys, which is also its index into bandFrequencies,
     * eqHandles and altEqHandles.
     */
    private Map bandIndexByName;
    /**
     * Effect key to its position in reverbKeys, the same position used for effectDefaults.
     */
    private Map effectIndexByName;

    /**
     * A zero handle means the effect is not attached to the channel; the set methods test for this
     * before touching the effect.
     */
    private int reverbHandle;
    private int echoHandle;
    private int chorusHandle;
    /**
     * Created anew by applyEffects and reused by setEffectParam, so a later mix or time update
     * keeps the other reverb field already set.
     */
    private BASS.BASS_DX8_REVERB reverbParams;
    private int[] eqHandles;

    /**
     * The alt fields mirror the primary ones and are only touched by the alt methods, so the two
     * chains never overwrite each other's handles.
     */
    private int altReverbHandle;
    private int altEchoHandle;
    private int altChorusHandle;
    private BASS.BASS_DX8_REVERB altReverbParams;
    private int[] altEqHandles;

    /**
     * Builds both name-to-index maps once. A duplicate key in bandKeys or reverbKeys would keep
     * only its last index.
     */
    private EffectManager() {
        this.eqHandles = new int[EqualizerConfig.bandKeys.length];
        this.altEqHandles = new int[EqualizerConfig.bandKeys.length];
        this.bandIndexByName = new HashMap();
        for (int i = 0; i < EqualizerConfig.bandKeys.length; i++) {
            this.bandIndexByName.put(EqualizerConfig.bandKeys[i], Integer.valueOf(i));
        }
        this.effectIndexByName = new HashMap();
        for (int i2 = 0; i2 < EqualizerConfig.reverbKeys.length; i2++) {
            this.effectIndexByName.put(EqualizerConfig.reverbKeys[i2], Integer.valueOf(i2));
        }
    }

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    /**
     * Retunes one primary effect named by key and does nothing for a null key, an unknown key, or
     * an effect whose handle is zero. Reverb updates go through the stored reverbParams, which is
     * set whenever reverbHandle is non-zero, since only applyEffects assigns both.
     */
    public void setEffectParam(int channel, String key, float value) {
        if (key == null) {
            return;
        }
        BASS.BASS_DX8_ECHO echo = new BASS.BASS_DX8_ECHO();
        BASS.BASS_DX8_CHORUS chorus = new BASS.BASS_DX8_CHORUS();
        if (key.equals("key_rev_mix")) {
            if (this.reverbHandle != 0) {
                // A mix of 0 maps to the reverb's minimum level in dB
                this.reverbParams.fReverbMix = value != 0.0f ? (float) (Math.log10(value / 20.0d) * 20.0d) : -96.0f;
                // Input gain and high-frequency ratio are refilled from reverbDefaults on every
                // update, with reverbDefaults[3] divided by 1000 before use.
                this.reverbParams.fInGain = EqualizerConfig.reverbDefaults[0];
                this.reverbParams.fHighFreqRTRatio = EqualizerConfig.reverbDefaults[3] / 1000.0f;
                BASS.BASS_FXSetParameters(this.reverbHandle, this.reverbParams);
            }
            return;
        }
        if (key.equals("key_rev_time")) {
            if (this.reverbHandle != 0) {
                // A time of 0 is replaced by 1.0, so the reverb time never reaches zero.
                this.reverbParams.fReverbTime = value == 0.0f ? 1.0f : value;
                this.reverbParams.fInGain = EqualizerConfig.reverbDefaults[0];
                this.reverbParams.fHighFreqRTRatio = EqualizerConfig.reverbDefaults[3] / 1000.0f;
                BASS.BASS_FXSetParameters(this.reverbHandle, this.reverbParams);
                return;
            }
            return;
        }
        if (key.equals("key_echo_mix")) {
            if (this.echoHandle != 0) {
                // Echo and chorus get a fresh struct on each call, so only the wet/dry mix comes
                // from the caller; feedback and both delays are reset from echoDefaults, with one
                // delay value used for left and right.
                echo.fWetDryMix = value;
                echo.fFeedback = EqualizerConfig.echoDefaults[1];
                echo.fLeftDelay = EqualizerConfig.echoDefaults[2];
                echo.fRightDelay = EqualizerConfig.echoDefaults[2];
                BASS.BASS_FXSetParameters(this.echoHandle, echo);
                return;
            }
            return;
        }
        // Only the depth comes from the caller; mix, feedback, frequency (chorusDefaults[3]
        // divided by 10) and delay come from chorusDefaults.
        if (key.equals("key_chorus_depth") && this.chorusHandle != 0) {
            chorus.fDepth = value;
            chorus.fWetDryMix = EqualizerConfig.chorusDefaults[0];
            chorus.fFeedback = EqualizerConfig.chorusDefaults[2];
            chorus.fFrequency = EqualizerConfig.chorusDefaults[3] / 10.0f;
            chorus.fDelay = EqualizerConfig.chorusDefaults[4];
            BASS.BASS_FXSetParameters(this.chorusHandle, chorus);
        }
    }

    /**
     * Retunes one primary EQ band by name. The name must be a key of bandIndexByName for the
     * lookup to yield an index. The band is changed only while its handle is non-zero, that is
     * after applyEqualizer ran with enabled true.
     */
    public void setBandGain(int channel, String bandName, float gain, float adjust) {
        int band = ((Integer) this.bandIndexByName.get(bandName)).intValue();
        if (bandName != null && this.eqHandles[band] != 0) {
            BASS.BASS_DX8_PARAMEQ param = new BASS.BASS_DX8_PARAMEQ();
            param.fCenter = EqualizerConfig.bandFrequencies[band];
            param.fBandwidth = 18.0f;
            // The final gain is the requested gain minus adjust, for example gain 15 with adjust
            // 12 gives 3.
            param.fGain = gain - adjust;
            BASS.BASS_FXSetParameters(this.eqHandles[band], param);
        }
    }

    /**
     * Rebuilds every primary EQ band on the channel. When enabled is false, all bands are removed
     * and their handles are left at zero, which turns setBandGain into a no-op.
     */
    public void applyEqualizer(int channel, Map settings, float adjust, boolean enabled) {
        if (settings == null) {
            return;
        }
        BASS.BASS_DX8_PARAMEQ param = new BASS.BASS_DX8_PARAMEQ();
        for (int i = 0; i < EqualizerConfig.bandFrequencies.length; i++) {
            String bandName = EqualizerConfig.bandKeys[i];
            // Each band is removed before it is re-added, so repeated calls do not stack bands on
            // the channel.
            BASS.BASS_ChannelRemoveFX(channel, this.eqHandles[i]);
            this.eqHandles[i] = 0;
            if (enabled) {
                // A band missing from settings takes gain 12; with adjust 12 it ends at 0.
                int gain = 12;
                if (settings.containsKey(bandName)) {
                    gain = ((Integer) settings.get(bandName)).intValue();
                }
                // FX type 7: parametric EQ band
                this.eqHandles[i] = BASS.BASS_ChannelSetFX(channel, 7, 0);
                // One PARAMEQ struct is reused for all bands, and each field is overwritten before
                // every BASS_FXSetParameters call.
                param.fCenter = EqualizerConfig.bandFrequencies[i];
                param.fBandwidth = 18.0f;
                param.fGain = gain - adjust;
                BASS.BASS_FXSetParameters(this.eqHandles[i], param);
            }
        }
    }

    /**
     * Rebuilds the primary reverb, echo and chorus from settings, walking reverbKeys in order.
     * Reverb is added only when enabled and reverbOn are both true. Echo is added only when
     * enabled is true and reverbOn is false, so one call never attaches both. Chorus depends only
     * on chorusOn. Values not in settings fall back to effectDefaults at the same index.
     */
    public void applyEffects(int channel, Map settings, boolean enabled, boolean reverbOn, boolean chorusOn) {
        if (settings == null) {
            return;
        }
        // A fresh reverb struct per call drops any mix or time left from an earlier call.
        this.reverbParams = new BASS.BASS_DX8_REVERB();
        BASS.BASS_DX8_ECHO echo = new BASS.BASS_DX8_ECHO();
        BASS.BASS_DX8_CHORUS chorus = new BASS.BASS_DX8_CHORUS();
        for (int i = 0; i < EqualizerConfig.reverbKeys.length; i++) {
            String key = EqualizerConfig.reverbKeys[i];
            // Remove the existing effect; skip re-adding it unless it is switched on
            if (key.equals("key_rev_mix") || key.equals("key_rev_time")) {
                if (this.reverbHandle != 0) {
                    BASS.BASS_ChannelRemoveFX(channel, this.reverbHandle);
                    this.reverbHandle = 0;
                }
                if (!enabled || !reverbOn) {
                    continue;
                }
            } else if (key.equals("key_echo_mix")) {
                if (this.echoHandle != 0) {
                    BASS.BASS_ChannelRemoveFX(channel, this.echoHandle);
                    this.echoHandle = 0;
                }
                if (!enabled || reverbOn) {
                    continue;
                }
            } else if (key.equals("key_chorus_depth")) {
                if (this.chorusHandle != 0) {
                    BASS.BASS_ChannelRemoveFX(channel, this.chorusHandle);
                    this.chorusHandle = 0;
                }
                if (!chorusOn) {
                    continue;
                }
            }
            // Settings values must be Integer, because they are cast and unboxed here.
            int value;
            if (settings.containsKey(key)) {
                value = ((Integer) settings.get(key)).intValue();
            } else {
                // Relies on effectDefaults being indexed in step with reverbKeys.
                value = EqualizerConfig.effectDefaults[i];
            }
            // FX types: 8 reverb, 3 echo, 0 chorus
            if (key.equals("key_rev_mix")) {
                // Mix is turned into a level as log10(value / 20) times 20, for example 20 gives
                // 0, 2 gives -20 and 40 gives about 6.02.
                this.reverbHandle = BASS.BASS_ChannelSetFX(channel, 8, 0);
                this.reverbParams.fReverbMix = value != 0 ? (float) (Math.log10(((double) value) / 20.0d) * 20.0d) : -96.0f;
                this.reverbParams.fInGain = EqualizerConfig.reverbDefaults[0];
                this.reverbParams.fHighFreqRTRatio = EqualizerConfig.reverbDefaults[3] / 1000.0f;
                BASS.BASS_FXSetParameters(this.reverbHandle, this.reverbParams);
            } else if (key.equals("key_rev_time")) {
                // Because reverbParams is shared across both reverb keys, the reverb re-added here
                // carries the mix set on the earlier key as well as this time, whichever order the
                // two keys come in.
                this.reverbHandle = BASS.BASS_ChannelSetFX(channel, 8, 0);
                this.reverbParams.fReverbTime = value == 0 ? 1.0f : value;
                this.reverbParams.fInGain = EqualizerConfig.reverbDefaults[0];
                this.reverbParams.fHighFreqRTRatio = EqualizerConfig.reverbDefaults[3] / 1000.0f;
                BASS.BASS_FXSetParameters(this.reverbHandle, this.reverbParams);
            } else if (key.equals("key_echo_mix")) {
                // Echo and chorus each use one struct per call, filled the same way as in
                // setEffectParam.
                this.echoHandle = BASS.BASS_ChannelSetFX(channel, 3, 0);
                echo.fWetDryMix = value;
                echo.fFeedback = EqualizerConfig.echoDefaults[1];
                echo.fLeftDelay = EqualizerConfig.echoDefaults[2];
                echo.fRightDelay = EqualizerConfig.echoDefaults[2];
                BASS.BASS_FXSetParameters(this.echoHandle, echo);
            } else if (key.equals("key_chorus_depth")) {
                this.chorusHandle = BASS.BASS_ChannelSetFX(channel, 0, 0);
                chorus.fDepth = value;
                chorus.fWetDryMix = EqualizerConfig.chorusDefaults[0];
                chorus.fFeedback = EqualizerConfig.chorusDefaults[2];
                chorus.fFrequency = EqualizerConfig.chorusDefaults[3] / 10.0f;
                chorus.fDelay = EqualizerConfig.chorusDefaults[4];
                BASS.BASS_FXSetParameters(this.chorusHandle, chorus);
            }
        }
    }

    /**
     * Alt counterpart of setEffectParam, working on the alt handles and altReverbParams, with the
     * same rules for mix, time, echo and chorus.
     */
    public void setAltEffectParam(int channel, String key, float value) {
        if (key == null) {
            return;
        }
        BASS.BASS_DX8_ECHO echo = new BASS.BASS_DX8_ECHO();
        BASS.BASS_DX8_CHORUS chorus = new BASS.BASS_DX8_CHORUS();
        if (key.equals("key_rev_mix")) {
            if (this.altReverbHandle != 0) {
                // Same conversion as the primary path, so a mix of 0 again maps to -96.
                this.altReverbParams.fReverbMix = value != 0.0f ? (float) (Math.log10(value / 20.0d) * 20.0d) : -96.0f;
                this.altReverbParams.fInGain = EqualizerConfig.reverbDefaults[0];
                this.altReverbParams.fHighFreqRTRatio = EqualizerConfig.reverbDefaults[3] / 1000.0f;
                BASS.BASS_FXSetParameters(this.altReverbHandle, this.altReverbParams);
            }
            return;
        }
        if (key.equals("key_rev_time")) {
            if (this.altReverbHandle != 0) {
                this.altReverbParams.fReverbTime = value == 0.0f ? 1.0f : value;
                this.altReverbParams.fInGain = EqualizerConfig.reverbDefaults[0];
                this.altReverbParams.fHighFreqRTRatio = EqualizerConfig.reverbDefaults[3] / 1000.0f;
                BASS.BASS_FXSetParameters(this.altReverbHandle, this.altReverbParams);
                return;
            }
            return;
        }
        if (key.equals("key_echo_mix")) {
            if (this.altEchoHandle != 0) {
                echo.fWetDryMix = value;
                echo.fFeedback = EqualizerConfig.echoDefaults[1];
                echo.fLeftDelay = EqualizerConfig.echoDefaults[2];
                echo.fRightDelay = EqualizerConfig.echoDefaults[2];
                BASS.BASS_FXSetParameters(this.altEchoHandle, echo);
                return;
            }
            return;
        }
        if (key.equals("key_chorus_depth") && this.altChorusHandle != 0) {
            chorus.fDepth = value;
            chorus.fWetDryMix = EqualizerConfig.chorusDefaults[0];
            chorus.fFeedback = EqualizerConfig.chorusDefaults[2];
            chorus.fFrequency = EqualizerConfig.chorusDefaults[3] / 10.0f;
            chorus.fDelay = EqualizerConfig.chorusDefaults[4];
            BASS.BASS_FXSetParameters(this.altChorusHandle, chorus);
        }
    }

    /**
     * Alt counterpart of setBandGain. It uses the shared bandIndexByName but the alt handles, so
     * it needs a prior applyAltEqualizer with enabled true.
     */
    public void setAltBandGain(int channel, String bandName, float gain, float adjust) {
        int band = ((Integer) this.bandIndexByName.get(bandName)).intValue();
        if (bandName != null && this.altEqHandles[band] != 0) {
            BASS.BASS_DX8_PARAMEQ param = new BASS.BASS_DX8_PARAMEQ();
            param.fCenter = EqualizerConfig.bandFrequencies[band];
            param.fBandwidth = 18.0f;
            param.fGain = gain - adjust;
            BASS.BASS_FXSetParameters(this.altEqHandles[band], param);
        }
    }

    /**
     * Alt counterpart of applyEqualizer: removes every alt band, then re-adds each one at gain
     * minus adjust when enabled, with gain 12 for bands missing from settings.
     */
    public void applyAltEqualizer(int channel, Map settings, float adjust, boolean enabled) {
        if (settings == null) {
            return;
        }
        BASS.BASS_DX8_PARAMEQ param = new BASS.BASS_DX8_PARAMEQ();
        for (int i = 0; i < EqualizerConfig.bandFrequencies.length; i++) {
            String bandName = EqualizerConfig.bandKeys[i];
            BASS.BASS_ChannelRemoveFX(channel, this.altEqHandles[i]);
            this.altEqHandles[i] = 0;
            if (enabled) {
                int gain = 12;
                if (settings.containsKey(bandName)) {
                    gain = ((Integer) settings.get(bandName)).intValue();
                }
                this.altEqHandles[i] = BASS.BASS_ChannelSetFX(channel, 7, 0);
                param.fCenter = EqualizerConfig.bandFrequencies[i];
                param.fBandwidth = 18.0f;
                param.fGain = gain - adjust;
                param.fGain = gain - adjust;
                BASS.BASS_FXSetParameters(this.altEqHandles[i], param);
            }
        }
    }

    /**
     * Alt counterpart of applyEffects, using the same enable rules: reverb needs enabled and
     * reverbOn, echo needs enabled without reverbOn, and chorus follows chorusOn alone.
     */
    public void applyAltEffects(int channel, Map settings, boolean enabled, boolean reverbOn, boolean chorusOn) {
        if (settings == null) {
            return;
        }
        // A fresh alt reverb struct per call. It is shared by both reverb keys below and later
        // reused by setAltEffectParam.
        this.altReverbParams = new BASS.BASS_DX8_REVERB();
        BASS.BASS_DX8_ECHO echo = new BASS.BASS_DX8_ECHO();
        BASS.BASS_DX8_CHORUS chorus = new BASS.BASS_DX8_CHORUS();
        for (int i = 0; i < EqualizerConfig.reverbKeys.length; i++) {
            String key = EqualizerConfig.reverbKeys[i];
            if (key.equals("key_rev_mix") || key.equals("key_rev_time")) {
                if (this.altReverbHandle != 0) {
                    BASS.BASS_ChannelRemoveFX(channel, this.altReverbHandle);
                    this.altReverbHandle = 0;
                }
                if (!enabled || !reverbOn) {
                    continue;
                }
            } else if (key.equals("key_echo_mix")) {
                if (this.altEchoHandle != 0) {
                    BASS.BASS_ChannelRemoveFX(channel, this.altEchoHandle);
                    this.altEchoHandle = 0;
                }
                if (!enabled || reverbOn) {
                    continue;
                }
            } else if (key.equals("key_chorus_depth")) {
                if (this.altChorusHandle != 0) {
                    BASS.BASS_ChannelRemoveFX(channel, this.altChorusHandle);
                    this.altChorusHandle = 0;
                }
                if (!chorusOn) {
                    continue;
                }
            }
            int value;
            if (settings.containsKey(key)) {
                value = ((Integer) settings.get(key)).intValue();
            } else {
                value = EqualizerConfig.effectDefaults[i];
            }
            if (key.equals("key_rev_mix")) {
                this.altReverbHandle = BASS.BASS_ChannelSetFX(channel, 8, 0);
                this.altReverbParams.fReverbMix = value != 0 ? (float) (Math.log10(((double) value) / 20.0d) * 20.0d) : -96.0f;
                this.altReverbParams.fInGain = EqualizerConfig.reverbDefaults[0];
                this.altReverbParams.fHighFreqRTRatio = EqualizerConfig.reverbDefaults[3] / 1000.0f;
                BASS.BASS_FXSetParameters(this.altReverbHandle, this.altReverbParams);
            } else if (key.equals("key_rev_time")) {
                // As on the primary path, this second reverb key replaces the handle from the
                // first while keeping its mix in altReverbParams.
                this.altReverbHandle = BASS.BASS_ChannelSetFX(channel, 8, 0);
                this.altReverbParams.fReverbTime = value == 0 ? 1.0f : value;
                this.altReverbParams.fInGain = EqualizerConfig.reverbDefaults[0];
                this.altReverbParams.fHighFreqRTRatio = EqualizerConfig.reverbDefaults[3] / 1000.0f;
                BASS.BASS_FXSetParameters(this.altReverbHandle, this.altReverbParams);
            } else if (key.equals("key_echo_mix")) {
                this.altEchoHandle = BASS.BASS_ChannelSetFX(channel, 3, 0);
                echo.fWetDryMix = value;
                echo.fFeedback = EqualizerConfig.echoDefaults[1];
                echo.fLeftDelay = EqualizerConfig.echoDefaults[2];
                echo.fRightDelay = EqualizerConfig.echoDefaults[2];
                BASS.BASS_FXSetParameters(this.altEchoHandle, echo);
            } else if (key.equals("key_chorus_depth")) {
                this.altChorusHandle = BASS.BASS_ChannelSetFX(channel, 0, 0);
                chorus.fDepth = value;
                chorus.fWetDryMix = EqualizerConfig.chorusDefaults[0];
                chorus.fFeedback = EqualizerConfig.chorusDefaults[2];
                chorus.fFrequency = EqualizerConfig.chorusDefaults[3] / 10.0f;
                chorus.fDelay = EqualizerConfig.chorusDefaults[4];
                BASS.BASS_FXSetParameters(this.altChorusHandle, chorus);
            }
        }
    }
}
