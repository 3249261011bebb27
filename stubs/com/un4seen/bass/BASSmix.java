/*
 * Stand-in for BASSmix, the mixer add-on of the BASS audio library by un4seen (a closed
 * native engine that no package registry serves). This is NOT the engine: it is a plain
 * Java stand-in, written from the calls MR Player makes, so the app can run under Robolectric.
 *
 * A mixer is a channel of the BASS stand-in with sources. Played (flag 0), its sources move
 * on with it in real time; as a decoding channel (BASS_STREAM_DECODE), BASS_ChannelGetData
 * returns the mix of its sources. The mixing itself lives in BASS.java.
 */
package com.un4seen.bass;

public class BASSmix {
    private static final int BASS_STREAM_DECODE = 0x200000;

    /** Creates a mixer of the given rate and channel count; 0 if they make no sense. */
    public static int BASS_Mixer_StreamCreate(int freq, int chans, int flags) {
        if (freq <= 0 || chans <= 0) return 0;
        BASS.Channel mixer = new BASS.Channel(BASS.MIXER, freq, chans);
        mixer.decode = (flags & BASS_STREAM_DECODE) != 0;
        return BASS.register(mixer);
    }

    /** Plugs a decoding stream into a mixer; a stream can be in one mixer at a time. */
    public static boolean BASS_Mixer_StreamAddChannel(int handle, int channel, int flags) {
        synchronized (BASS.lock) {
            BASS.advance();
            BASS.Channel mixer = BASS.channels.get(handle), source = BASS.channels.get(channel);
            if (mixer == null || source == null || mixer.kind != BASS.MIXER) return false;
            if (source.kind != BASS.STREAM || !source.decode || source.mixer != null) return false;
            source.mixer = mixer;
            source.carry = 0;
            mixer.sources.add(source);
            return true;
        }
    }
}
