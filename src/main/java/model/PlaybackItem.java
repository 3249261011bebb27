package model;

public class PlaybackItem extends AudioFormatInfo {
	private long lastPlayed;
	private long duration;
    private boolean enabled;
	private boolean pinned;
	private int index;
	private int position;

    public long getLastPlayed() {
		return lastPlayed;
	}

	public PlaybackItem setLastPlayed(long lastPlayed) {
		this.lastPlayed = lastPlayed;
		return this;
	}
	public long getDuration() {
		return duration;
	}
	public PlaybackItem setDuration(long duration) {
		this.duration = duration;
		return this;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public PlaybackItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
	public boolean isPinned() {
		return pinned;
	}
	public PlaybackItem setPinned(boolean pinned) {
		this.pinned = pinned;
		return this;
	}
	public int getIndex() {
		return index;
	}
	public PlaybackItem setIndex(int index) {
		this.index = index;
		return this;
	}
	public int getPosition() {
		return position;
	}
	public PlaybackItem setPosition(int position) {
		this.position = position;
		return this;
	}
}
