/*
 * Stand-in for BASS, the audio library by un4seen (a closed native engine that no
 * package registry serves). This is NOT the engine: it is a plain Java stand-in,
 * written from the calls MR Player makes, so the app's code can run under Robolectric.
 *
 * What it does: decodes 16-bit PCM WAV files (and MP3 files, with jlayer) into memory,
 * moves channel positions on with real time while they "play" (no sound is output),
 * fires end syncs, mixes decoding sources for the BASSmix stand-in, computes FFT data,
 * keeps effect parameters (the sound itself is not processed) and hands recording
 * callbacks blocks of silence (there is no microphone).
 */
package com.un4seen.bass;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class BASS {
    private static final int BASS_STREAM_DECODE = 0x200000;
    private static final int BASS_RECORD_PAUSE = 0x8000;
    private static final int BASS_ATTRIB_VOL = 2;
    private static final int BASS_DATA_FFT4096 = 0x80000004;
    private static final int FFT_SIZE = 4096;

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public interface RECORDPROC {
        boolean RECORDPROC(int handle, ByteBuffer buffer, int length, Object user);
    }

    // effect parameter structures (only stored, never applied)
    public static class BASS_DX8_PARAMEQ { public float fCenter, fBandwidth, fGain; }
    public static class BASS_DX8_REVERB { public float fInGain, fReverbMix, fReverbTime, fHighFreqRTRatio; }
    public static class BASS_DX8_ECHO { public float fWetDryMix, fFeedback, fLeftDelay, fRightDelay; }
    public static class BASS_DX8_CHORUS { public float fWetDryMix, fDepth, fFeedback, fFrequency, fDelay; }

    static final int STREAM = 0, MIXER = 1, RECORD = 2;

    static class Channel {
        int handle;
        final int kind, rate, chans;
        boolean decode;
        short[] pcm = new short[0];     // interleaved 16-bit samples (streams)
        long pos;                       // bytes; for a mixer its own output position
        double carry;                   // part of a frame not yet counted in pos
        int state;                      // 0 stopped, 1 playing, 3 paused
        boolean ended;                  // end reached (syncs fired) since the last seek
        float volume = 1f;
        Channel mixer;                  // the mixer this source is plugged into
        final List<Channel> sources = new ArrayList<>();
        final List<Sync> syncs = new ArrayList<>();
        RECORDPROC proc;
        Object user;

        Channel(int kind, int rate, int chans) { this.kind = kind; this.rate = rate; this.chans = chans; }

        int block() { return chans * 2; }
    }

    record Sync(int handle, Channel channel, SYNCPROC proc, Object user) { }

    record Fx(int channel, Object params) { }

    static final Object lock = new Object();
    static final Map<Integer, Channel> channels = new HashMap<>();
    private static final Map<Integer, Fx> effects = new HashMap<>();
    private static final List<Sync> pending = new ArrayList<>();
    private static int nextHandle = 1;
    private static long clockNanos = System.nanoTime();
    private static Thread clock;
    private static final double[] COS = new double[FFT_SIZE / 2], SIN = new double[FFT_SIZE / 2];

    static {
        for (int k = 0; k < FFT_SIZE / 2; k++) {
            COS[k] = Math.cos(-2 * Math.PI * k / FFT_SIZE);
            SIN[k] = Math.sin(-2 * Math.PI * k / FFT_SIZE);
        }
    }

    public static boolean BASS_Init(int device, int freq, int flags) { return true; }

    public static boolean BASS_RecordInit(int device) { return true; }

    public static boolean BASS_SetConfig(int option, int value) { return true; }

    /** Opens a WAV (16-bit PCM) or MP3 file, decoded fully into memory; 0 if it can't be read. */
    public static int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        if (file == null) return 0;
        Channel ch;
        try {
            byte[] data = Files.readAllBytes(new File(file).toPath());
            int from = (int) Math.min(Math.max(offset, 0), data.length);
            int to = length > 0 ? (int) Math.min(data.length, from + length) : data.length;
            data = Arrays.copyOfRange(data, from, to);
            if (tag(data, 0, "RIFF") && tag(data, 8, "WAVE")) ch = readWav(data);
            else if (file.toLowerCase(Locale.ROOT).endsWith(".mp3") || tag(data, 0, "ID3") || mpegSync(data)) ch = readMp3(data);
            else ch = null;
        } catch (Exception ex) {
            ch = null;
        }
        if (ch == null) return 0;
        ch.decode = (flags & BASS_STREAM_DECODE) != 0;
        return register(ch);
    }

    /** Frees a stream or a mixer; a mixer's sources stay alive, a source leaves its mixer. */
    public static boolean BASS_StreamFree(int handle) {
        synchronized (lock) {
            advance();
            Channel ch = channels.get(handle);
            if (ch == null || ch.kind == RECORD) return false;
            channels.remove(handle);
            if (ch.mixer != null) ch.mixer.sources.remove(ch);
            for (Channel s : ch.sources) s.mixer = null;
            ch.sources.clear();
            ch.state = 0;
            effects.values().removeIf(fx -> fx.channel() == handle);
            pending.removeIf(s -> s.channel() == ch);
            return true;
        }
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        synchronized (lock) {
            advance();
            Channel ch = channels.get(handle);
            if (ch == null || ch.decode) return false;
            if (restart && ch.kind != RECORD) setPos(ch, 0);
            ch.state = 1;
            if (ch.kind == STREAM) move(ch, 0);
            ensureClock();
            return true;
        }
    }

    public static boolean BASS_ChannelPause(int handle) {
        synchronized (lock) {
            advance();
            Channel ch = channels.get(handle);
            if (ch == null || ch.decode || ch.state != 1) return false;
            ch.state = 3;
            return true;
        }
    }

    public static boolean BASS_ChannelStop(int handle) {
        synchronized (lock) {
            advance();
            Channel ch = channels.get(handle);
            if (ch == null || ch.decode) return false;
            ch.state = 0;
            if (ch.kind == RECORD) channels.remove(handle);   // a stopped recording is gone
            return true;
        }
    }

    /** 1 playing, 3 paused, 0 stopped; a decoding channel is "playing" while it has data left. */
    public static int BASS_ChannelIsActive(int handle) {
        synchronized (lock) {
            advance();
            Channel ch = channels.get(handle);
            if (ch == null) return 0;
            if (!ch.decode) return ch.state;
            if (ch.kind == STREAM) return available(ch, ch.rate) > 0 ? 1 : 0;
            for (Channel s : ch.sources) if (available(s, s.rate) > 0) return 1;
            return 0;
        }
    }

    /** Sets a sync, fired (from the clock thread) when the channel reaches its end. */
    public static int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        synchronized (lock) {
            Channel ch = channels.get(handle);
            if (ch == null || ch.kind == RECORD || proc == null) return 0;
            Sync s = new Sync(nextHandle++, ch, proc, user);
            ch.syncs.add(s);
            return s.handle();
        }
    }

    public static boolean BASS_ChannelRemoveSync(int handle, int sync) {
        synchronized (lock) {
            Channel ch = channels.get(handle);
            if (ch == null) return false;
            pending.removeIf(s -> s.handle() == sync);
            return ch.syncs.removeIf(s -> s.handle() == sync);
        }
    }

    public static long BASS_ChannelGetLength(int handle, int mode) {
        synchronized (lock) {
            Channel ch = channels.get(handle);
            return ch == null || ch.kind == RECORD ? -1 : length(ch);
        }
    }

    public static long BASS_ChannelGetPosition(int handle, int mode) {
        synchronized (lock) {
            advance();
            Channel ch = channels.get(handle);
            return ch == null ? -1 : ch.pos;
        }
    }

    /** Moves to pos bytes, clamped to [0, length] and aligned down to the block size. */
    public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        synchronized (lock) {
            advance();
            Channel ch = channels.get(handle);
            if (ch == null || ch.kind == RECORD) return false;
            setPos(ch, pos);
            return true;
        }
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        synchronized (lock) {
            Channel ch = channels.get(handle);
            return ch == null ? -1 : pos / (double) ((long) ch.rate * ch.block());
        }
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double secs) {
        synchronized (lock) {
            Channel ch = channels.get(handle);
            return ch == null ? -1 : (long) (secs * ch.rate) * ch.block();
        }
    }

    /** Only BASS_ATTRIB_VOL (2) is known: the channel's volume, 1 by default. */
    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        synchronized (lock) {
            Channel ch = channels.get(handle);
            if (ch == null || attrib != BASS_ATTRIB_VOL) return false;
            ch.volume = Math.max(0f, value);
            return true;
        }
    }

    /**
     * length BASS_DATA_FFT4096: 2048 magnitudes (8.24 fixed point ints, little-endian) of the
     * channel (or mixer) at its position, not moving it. Otherwise, on a decoding stream or
     * mixer: up to length bytes of 16-bit PCM, moving on; -1 once nothing is left.
     * Written from the buffer's position on, without changing it.
     */
    public static int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        synchronized (lock) {
            advance();
            Channel ch = channels.get(handle);
            if (ch == null || buffer == null || ch.kind == RECORD) return -1;
            List<Channel> srcs = ch.kind == MIXER ? ch.sources : Collections.singletonList(ch);
            float gain = ch.kind == MIXER ? ch.volume : 1f;
            int p = buffer.position();
            if (length == BASS_DATA_FFT4096) {
                float[] mono = mix(srcs, ch.rate, 1, FFT_SIZE, gain, false);
                int[] mags = spectrum(mono);
                int bytes = Math.min(mags.length * 4, buffer.remaining()) & ~3;
                for (int k = 0; k < bytes / 4; k++) {
                    for (int b = 0; b < 4; b++) buffer.put(p + 4 * k + b, (byte) (mags[k] >> (8 * b)));
                }
                return bytes;
            }
            if (length < 0 || !ch.decode) return -1;
            long avail = 0;
            for (Channel s : srcs) avail = Math.max(avail, available(s, ch.rate));
            if (avail == 0) return -1;
            int frames = (int) Math.min(Math.min(length, buffer.remaining()) / ch.block(), avail);
            float[] out = mix(srcs, ch.rate, ch.chans, frames, gain, true);
            for (int i = 0; i < out.length; i++) {
                int v = Math.max(-32768, Math.min(32767, Math.round(out[i])));
                buffer.put(p + 2 * i, (byte) v);
                buffer.put(p + 2 * i + 1, (byte) (v >> 8));
            }
            return out.length * 2;
        }
    }

    /** Adds an effect (0 chorus, 3 echo, 7 parametric EQ, 8 reverb): parameters only, no sound change. */
    public static int BASS_ChannelSetFX(int handle, int type, int priority) {
        Object params;
        switch (type) {
            case 0: params = new BASS_DX8_CHORUS(); break;
            case 3: params = new BASS_DX8_ECHO(); break;
            case 7: params = new BASS_DX8_PARAMEQ(); break;
            case 8: params = new BASS_DX8_REVERB(); break;
            default: return 0;
        }
        synchronized (lock) {
            Channel ch = channels.get(handle);
            if (ch == null || ch.kind == RECORD) return 0;
            int fx = nextHandle++;
            effects.put(fx, new Fx(handle, params));
            return fx;
        }
    }

    public static boolean BASS_ChannelRemoveFX(int handle, int fx) {
        synchronized (lock) {
            Fx f = effects.get(fx);
            if (f == null || f.channel() != handle) return false;
            effects.remove(fx);
            return true;
        }
    }

    /** Keeps a copy of params (the caller may reuse its object). */
    public static boolean BASS_FXSetParameters(int fx, Object params) {
        synchronized (lock) {
            Fx f = effects.get(fx);
            return f != null && copy(params, f.params());
        }
    }

    public static boolean BASS_FXGetParameters(int fx, Object params) {
        synchronized (lock) {
            Fx f = effects.get(fx);
            return f != null && copy(f.params(), params);
        }
    }

    /** Starts a "recording" of silence; paused if flags hold BASS_RECORD_PAUSE until BASS_ChannelPlay. */
    public static int BASS_RecordStart(int freq, int chans, int flags, RECORDPROC proc, Object user) {
        if (freq <= 0 || chans <= 0) return 0;
        Channel r = new Channel(RECORD, freq, chans);
        r.proc = proc;
        r.user = user;
        r.state = (flags & BASS_RECORD_PAUSE) != 0 ? 3 : 1;
        int handle = register(r);
        Thread t = new Thread(() -> record(r), "BASS record");
        t.setDaemon(true);
        t.start();
        return handle;
    }

    // ---- inside the stand-in ----

    static int register(Channel ch) {
        synchronized (lock) {
            ch.handle = nextHandle++;
            channels.put(ch.handle, ch);
            return ch.handle;
        }
    }

    static long length(Channel ch) {
        if (ch.kind != MIXER) return ch.pcm.length * 2L;
        long max = 0;   // a mixer: its longest source, in the mixer's format
        for (Channel s : ch.sources) {
            max = Math.max(max, (long) ((double) length(s) / s.block() * ch.rate / s.rate) * ch.block());
        }
        return max;
    }

    private static void setPos(Channel ch, long pos) {
        long len = ch.kind == MIXER ? Long.MAX_VALUE : length(ch);
        pos = Math.max(0, Math.min(pos, len));
        ch.pos = pos - pos % ch.block();
        ch.carry = 0;
        if (ch.pos < len) ch.ended = false;
    }

    /** Brings the playing channels (and the sources of playing mixers) up to the clock. */
    static void advance() {
        long now = System.nanoTime();
        double dt = (now - clockNanos) / 1e9;
        clockNanos = now;
        for (Channel ch : channels.values()) {
            if (ch.state != 1 || ch.decode || ch.kind == RECORD) continue;
            if (ch.kind == MIXER) {
                ch.pos += frames(ch, dt * ch.rate) * ch.block();
                for (Channel s : ch.sources) move(s, dt * s.rate);
            } else {
                move(ch, dt * ch.rate);
                if (ch.pos >= length(ch)) ch.state = 0;
            }
        }
    }

    private static long frames(Channel ch, double frames) {
        double f = ch.carry + frames;
        long whole = (long) f;
        ch.carry = f - whole;
        return whole;
    }

    /** Moves a stream on by some frames, stopping at its end, where its syncs become due once. */
    private static void move(Channel ch, double frames) {
        long len = length(ch);
        if (ch.pos < len) ch.pos = Math.min(len, ch.pos + frames(ch, frames) * ch.block());
        if (ch.ended || ch.pos < len) return;
        ch.ended = true;
        if (ch.syncs.isEmpty()) return;
        pending.addAll(ch.syncs);
        ensureClock();
    }

    /** Frames of output at the given rate the source still has from its position. */
    private static long available(Channel s, int rate) {
        long left = (length(s) - s.pos) / s.block();
        if (left <= 0) return 0;
        return (long) Math.ceil((left - s.carry) * rate / s.rate);
    }

    /** Sums frames of the sources from their positions, at rate/chans (nearest sample), each at its volume. */
    private static float[] mix(List<Channel> srcs, int rate, int chans, int frames, float gain, boolean advance) {
        float[] out = new float[frames * chans];
        for (Channel s : srcs) {
            double step = (double) s.rate / rate;
            long start = s.pos / s.block(), total = s.pcm.length / s.chans;
            float vol = s.volume * gain;
            for (int i = 0; i < frames; i++) {
                long f = start + (long) (s.carry + i * step);
                if (f >= total) break;
                int base = (int) f * s.chans;
                for (int c = 0; c < chans; c++) {
                    float v = 0;
                    if (chans == 1 && s.chans > 1) {
                        for (int k = 0; k < s.chans; k++) v += s.pcm[base + k];
                        v /= s.chans;
                    } else v = s.pcm[base + Math.min(c, s.chans - 1)];
                    out[i * chans + c] += v * vol;
                }
            }
            if (advance) move(s, frames * step);
        }
        return out;
    }

    /** Magnitudes of a Hann-windowed radix-2 FFT, 8.24 fixed point (1.0 = full-scale sine). */
    private static int[] spectrum(float[] samples) {
        int n = samples.length;
        double[] re = new double[n], im = new double[n];
        for (int i = 0; i < n; i++) re[i] = samples[i] / 32768.0 * 0.5 * (1 - Math.cos(2 * Math.PI * i / n));
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j |= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            int half = len / 2, stride = n / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < half; k++) {
                    int a = i + k, b = a + half;
                    double wr = COS[k * stride], wi = SIN[k * stride];
                    double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
        int[] mags = new int[n / 2];
        for (int k = 0; k < mags.length; k++) {
            double mag = Math.hypot(re[k], im[k]) * 4 / n;
            mags[k] = (int) Math.min(Integer.MAX_VALUE, Math.round(mag * (1 << 24)));
        }
        return mags;
    }

    private static void ensureClock() {
        if (clock != null) return;
        clock = new Thread(BASS::tick, "BASS clock");
        clock.setDaemon(true);
        clock.start();
    }

    /** Clock thread: every 10 ms moves the playing channels on and fires due syncs, outside the lock. */
    private static void tick() {
        while (pause()) {
            List<Sync> due;
            synchronized (lock) {
                advance();
                due = new ArrayList<>(pending);
                pending.clear();
            }
            for (Sync s : due) {
                try {
                    s.proc().SYNCPROC(s.handle(), s.channel().handle, 0, s.user());
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /** Recording thread: blocks of silence (~100 ms each) at the real-time rate while running. */
    private static void record(Channel r) {
        int block = r.block();
        int size = Math.min(102400, Math.max(block, r.rate * block / 10)) / block * block;
        long blockNanos = size * 1_000_000_000L / ((long) r.rate * block);
        long last = System.nanoTime(), due = 0;
        while (pause()) {
            long now = System.nanoTime();
            synchronized (lock) {
                if (channels.get(r.handle) != r) return;
                if (r.state == 1) due += now - last;
            }
            last = now;
            for (; due >= blockNanos; due -= blockNanos) {
                synchronized (lock) {
                    if (channels.get(r.handle) != r || r.state != 1) break;
                    r.pos += size;
                }
                ByteBuffer buffer = ByteBuffer.allocateDirect(size);
                if (r.proc != null && !r.proc.RECORDPROC(r.handle, buffer, size, r.user)) {
                    synchronized (lock) {
                        r.state = 0;
                        channels.remove(r.handle, r);
                    }
                    return;
                }
            }
        }
    }

    private static boolean pause() {
        try {
            Thread.sleep(10);
            return true;
        } catch (InterruptedException ex) {
            return false;
        }
    }

    private static boolean copy(Object from, Object to) {
        if (from == null || to == null || from.getClass() != to.getClass()) return false;
        try {
            for (Field f : from.getClass().getFields()) f.setFloat(to, f.getFloat(from));
            return true;
        } catch (IllegalAccessException ex) {
            return false;
        }
    }

    // ---- file reading ----

    private static boolean tag(byte[] d, int at, String id) {
        if (d.length < at + id.length()) return false;
        for (int i = 0; i < id.length(); i++) if (d[at + i] != id.charAt(i)) return false;
        return true;
    }

    private static boolean mpegSync(byte[] d) {
        return d.length > 1 && (d[0] & 0xff) == 0xff && (d[1] & 0xe0) == 0xe0;
    }

    private static int le16(byte[] d, int at) {
        return (d[at] & 0xff) | (d[at + 1] & 0xff) << 8;
    }

    private static long le32(byte[] d, int at) {
        return (le16(d, at) | (long) le16(d, at + 2) << 16);
    }

    /** RIFF/WAVE, 16-bit PCM: fmt gives the format; the data chunk's size, bounded by the file. */
    private static Channel readWav(byte[] d) {
        int rate = 0, chans = 0, bits = 0;
        long p = 12;
        while (p + 8 <= d.length) {
            int at = (int) p;
            long size = le32(d, at + 4);
            int body = at + 8;
            if (tag(d, at, "fmt ") && size >= 16 && body + 16 <= d.length) {
                int format = le16(d, body);
                if (format != 1 && format != 0xFFFE) return null;
                chans = le16(d, body + 2);
                rate = (int) le32(d, body + 4);
                bits = le16(d, body + 14);
            } else if (tag(d, at, "data")) {
                if (bits != 16 || chans < 1 || rate < 1) return null;
                long bytes = Math.min(size, d.length - body);
                Channel ch = new Channel(STREAM, rate, chans);
                ch.pcm = new short[(int) (bytes / ch.block()) * chans];
                for (int i = 0; i < ch.pcm.length; i++) ch.pcm[i] = (short) le16(d, body + 2 * i);
                return ch;
            }
            p = body + size + (size & 1);
        }
        return null;
    }

    /** MP3 decoded with jlayer, all frames at once. */
    private static Channel readMp3(byte[] data) {
        Bitstream in = new Bitstream(new ByteArrayInputStream(data));
        Decoder decoder = new Decoder();
        short[] pcm = new short[1 << 16];
        int n = 0, rate = 0, chans = 0;
        try {
            for (Header h; (h = in.readFrame()) != null; in.closeFrame()) {
                SampleBuffer out = (SampleBuffer) decoder.decodeFrame(h, in);
                if (rate == 0) {
                    rate = out.getSampleFrequency();
                    chans = out.getChannelCount();
                }
                int len = out.getBufferLength();
                if (out.getChannelCount() != chans) continue;
                if (n + len > pcm.length) pcm = Arrays.copyOf(pcm, Math.max(pcm.length * 2, n + len));
                System.arraycopy(out.getBuffer(), 0, pcm, n, len);
                n += len;
            }
        } catch (Exception ex) {
            // a broken frame ends the stream; what was decoded before it is kept
        }
        if (rate <= 0 || chans <= 0 || n == 0) return null;
        Channel ch = new Channel(STREAM, rate, chans);
        ch.pcm = Arrays.copyOf(pcm, n - n % chans);
        return ch;
    }
}
