package model;

public class AudioFormatInfo extends ExtendedMediaItem {
	private long sampleRate;
	private String introPath;

	public AudioFormatInfo setSampleRate(long sampleRate) {
		this.sampleRate = sampleRate;
		return this;
	}

	public AudioFormatInfo setIntroPath(String introPath) {
		this.introPath = introPath;
		return this;
	}

	public String getIntroPath() {
		return introPath;
	}

}
