/*
 * Checks on a real BASS stream how EffectManager turns stored slider values into DirectX 8 effect
 * parameters, and how it adds or removes effects as switches change. Each test writes a short 440
 * Hz WAV and opens it as a channel. It reads effect handles out of the manager's private fields by
 * reflection and reads their parameters back through BASS_FXGetParameters. A removed effect shows
 * up in two ways: its old handle no longer returns parameters, and its field reads 0.
 */
package app.audio.fx;

import com.talrivik.mrplayer.AppTestBase;
import com.un4seen.bass.BASS;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The equaliser's bands and the reverb, echo and chorus effects as set on a BASS channel. */
public class EffectManagerTest extends AppTestBase {
	private EffectManager manager;
	private int channel;

	@Before
	public void stream() throws Exception {
		manager = EffectManager.getInstance();
		// A 0.1 second tone is enough for a channel; a channel of 0 means BASS failed to open the
		// file.
		channel = BASS.BASS_StreamCreateFile(wav(new File(app.getCacheDir(), "fx.wav"), 0.1, 440).getPath(), 0, 0, 0);
		assertNotEquals(0, channel);
	}

	private int handle(String field) {
		return ReflectionHelpers.getField(manager, field);
	}

	private static <T> T params(int handle, T params) {
		// The handle goes into the message so that a failed read shows which effect was missing.
		assertTrue("effect " + handle, BASS.BASS_FXGetParameters(handle, params));
		return params;
	}

	@Test
	public void equalizerSetsEachBandsCentreAndGainAndGoesWhenOff() {
		// 12f is the midpoint subtracted from each value. key_hz_32 at 20 gives +8 dB, key_hz_1k
		// at 4 gives -8 dB, and unset bands default to 12 and so sit at 0 dB.
		manager.applyEqualizer(channel, Map.of("key_hz_32", 20, "key_hz_1k", 4), 12f, true);
		int[] bands = ReflectionHelpers.getField(manager, "eqHandles");
		float[] centres = new float[10], gains = new float[10];
		for (int i = 0; i < 10; i++) {
			BASS.BASS_DX8_PARAMEQ eq = params(bands[i], new BASS.BASS_DX8_PARAMEQ());
			centres[i] = eq.fCenter;
			gains[i] = eq.fGain;
		}
		// The ten handles follow this fixed order of centre frequencies, from 32 Hz up to 16 kHz.
		assertArrayEquals(new float[] { 32, 64, 128, 256, 512, 1000, 2000, 4000, 8000, 16000 }, centres, 0);
		assertArrayEquals(new float[] { 8, 0, 0, 0, 0, -8, 0, 0, 0, 0 }, gains, 0);   // value - 12, 12 when unset

		// Changing one band gives 15 - 12 = 3 dB on the 64 Hz band, while the 32 Hz band keeps its
		// 8 dB.
		manager.setBandGain(channel, "key_hz_64", 15, 12f);
		assertEquals(3, params(bands[1], new BASS.BASS_DX8_PARAMEQ()).fGain, 0);
		assertEquals(8, params(bands[0], new BASS.BASS_DX8_PARAMEQ()).fGain, 0);

		// The old handles are kept aside so they can still be checked after the equaliser is
		// switched off.
		int[] old = bands.clone();
		manager.applyEqualizer(channel, Map.of(), 12f, false);
		assertArrayEquals(new int[10], ReflectionHelpers.getField(manager, "eqHandles"));
		for (int h : old) assertFalse(BASS.BASS_FXGetParameters(h, new BASS.BASS_DX8_PARAMEQ()));
	}

	@Test
	public void effectsFollowTheReverbAndChorusSwitches() {
		// A reverb mix of 20 maps to 20 * log10(20 / 20) = 0 dB. The echo mix of 30 and chorus
		// depth of 40 are expected back unchanged.
		Map<String, Integer> values = Map.of("key_rev_mix", 20, "key_rev_time", 1500, "key_echo_mix", 30, "key_chorus_depth", 40);
		// The first switch is on and the second is true, so reverb is added and echo is not; the
		// third switch adds chorus.
		manager.applyEffects(channel, values, true, true, true);
		BASS.BASS_DX8_REVERB reverb = params(handle("reverbHandle"), new BASS.BASS_DX8_REVERB());
		assertEquals(0, reverb.fReverbMix, 1e-6);   // 20 * log10(20 / 20)
		assertEquals(1500, reverb.fReverbTime, 0);
		assertEquals(0, handle("echoHandle"));
		assertEquals(40, params(handle("chorusHandle"), new BASS.BASS_DX8_CHORUS()).fDepth, 0);

		int oldReverb = handle("reverbHandle"), oldChorus = handle("chorusHandle");
		manager.applyEffects(channel, values, true, false, false);   // echo instead of reverb, no chorus
		assertEquals(0, handle("reverbHandle"));
		assertEquals(0, handle("chorusHandle"));
		assertFalse(BASS.BASS_FXGetParameters(oldReverb, new BASS.BASS_DX8_REVERB()));
		assertFalse(BASS.BASS_FXGetParameters(oldChorus, new BASS.BASS_DX8_CHORUS()));
		assertEquals(30, params(handle("echoHandle"), new BASS.BASS_DX8_ECHO()).fWetDryMix, 0);

		int oldEcho = handle("echoHandle");
		manager.applyEffects(channel, values, false, true, false);
		// With the first switch off and no chorus, all three handle fields read 0.
		assertArrayEquals(new int[3], new int[] { handle("reverbHandle"), handle("echoHandle"), handle("chorusHandle") });
		assertFalse(BASS.BASS_FXGetParameters(oldEcho, new BASS.BASS_DX8_ECHO()));

		manager.applyEffects(channel, values, false, false, true);   // the switch is reverb/echo's: chorus has its own
		assertEquals(0, handle("echoHandle"));
		assertEquals(40, params(handle("chorusHandle"), new BASS.BASS_DX8_CHORUS()).fDepth, 0);
	}

	@Test
	public void reverbSlidersMapToDecibelsAndSeconds() {
		manager.applyEffects(channel, Map.of(), true, true, false);   // unset: mix 0, time 2000
		BASS.BASS_DX8_REVERB reverb = params(handle("reverbHandle"), new BASS.BASS_DX8_REVERB());
		// A mix of 0 reads -96 dB, where the logarithm formula itself would give negative
		// infinity.
		assertEquals(-96, reverb.fReverbMix, 0);
		assertEquals(2000, reverb.fReverbTime, 0);

		manager.setEffectParam(channel, "key_rev_mix", 10);
		reverb = params(handle("reverbHandle"), new BASS.BASS_DX8_REVERB());
		// 10 out of 20 is half, so 20 * log10(0.5) is about -6.02 dB, and the reverb time stays at
		// 2000.
		assertEquals(20 * Math.log10(0.5), reverb.fReverbMix, 1e-4);
		assertEquals(2000, reverb.fReverbTime, 0);

		manager.setEffectParam(channel, "key_rev_time", 0);
		manager.setEffectParam(channel, "key_rev_mix", 0);
		reverb = params(handle("reverbHandle"), new BASS.BASS_DX8_REVERB());
		// A time of 0 is read back as 1, and setting the mix back to 0 returns it to -96.
		assertEquals(1, reverb.fReverbTime, 0);
		assertEquals(-96, reverb.fReverbMix, 0);
	}
}
