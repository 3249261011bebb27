package com.talrivik.encoder;

public class Encoder {

	static {
		System.loadLibrary("mp3lame");

	}

	public static native void initEncoder(int in_num_channels,
			int in_samplerate, int out_samplerate, int out_bitdepth, int ret);

	public static native byte[] encode(byte[] buffer_l, int samples);

	public static native byte[] encodeForStereo(byte[] buffer, int samples);

	public static native void destroyEncoder();

	public static native byte[] encodeFinalize();
}
