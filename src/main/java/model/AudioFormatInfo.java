package model;

public class AudioFormatInfo extends ExtendedMediaItem {
	private long sampleRate;
	private String codec;

	public AudioFormatInfo setSampleRate(long sampleRate) {
		this.sampleRate = sampleRate;
		return this;
	}

	public AudioFormatInfo setCodec(String codec) {
		this.codec = codec;
		return this;
	}

	public String getCodec() {
		return codec;
	}

}
