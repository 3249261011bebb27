/*
 * Media item that adds a sample rate and a song path.
 */
package model;

public class AudioFormatInfo extends ExtendedMediaItem {
	private long sampleRate;
	private String songPath;

	/**
	 * Returns AudioFormatInfo so these setters can chain; inherited MediaItem setters return
	 * MediaItem and break the chain.
	 */
	public AudioFormatInfo setSampleRate(long sampleRate) {
		this.sampleRate = sampleRate;
		return this;
	}

	public AudioFormatInfo setSongPath(String songPath) {
		this.songPath = songPath;
		return this;
	}

	public String getSongPath() {
		return songPath;
	}

}
