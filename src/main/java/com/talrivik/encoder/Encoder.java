/*
 * Static bridge to a native encoder library, loaded when the class is first used. It exposes init,
 * encode, stereo encode, finalize and destroy entry points whose behaviour lives in native code.
 */
package com.talrivik.encoder;

public class Encoder {

	static {
		System.loadLibrary("mp3lame");

	}

	public static native void initEncoder(int numChannels,
			int sampleRate, int bitRate, int mode, int quality);

	public static native byte[] encode(byte[] buffer, int length);

	public static native byte[] encodeForStereo(byte[] buffer, int length);

	public static native void destroyEncoder();

	public static native byte[] encodeFinalize();
}
