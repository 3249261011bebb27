/*
 * Per-track playback state on top of AudioFormatInfo: duration, position, whether it is playing or
 * selected, and its index and track count.
 */
package model;

public class PlaybackItem extends AudioFormatInfo {
	private long duration;
	private long position;
    private boolean playing;
	private boolean selected;
	private int index;
	private int trackCount;

    public long getDuration() {
		return duration;
	}

	/**
	 * Returns PlaybackItem so setters chain. Calling an inherited setter returns a parent type,
	 * and PlaybackItem methods then need a cast.
	 */
	public PlaybackItem setDuration(long duration) {
		this.duration = duration;
		return this;
	}
	public long getPosition() {
		return position;
	}
	public PlaybackItem setPosition(long position) {
		this.position = position;
		return this;
	}
	public boolean isPlaying() {
		return playing;
	}
	public PlaybackItem setPlaying(boolean playing) {
		this.playing = playing;
		return this;
	}
	public boolean isSelected() {
		return selected;
	}
	public PlaybackItem setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}
	public int getIndex() {
		return index;
	}
	public PlaybackItem setIndex(int index) {
		this.index = index;
		return this;
	}
	public int getTrackCount() {
		return trackCount;
	}
	public PlaybackItem setTrackCount(int trackCount) {
		this.trackCount = trackCount;
		return this;
	}
}
