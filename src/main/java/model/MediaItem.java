package model;

public class MediaItem {
 	private long startTime;
	private long endTime;
	private String name;
    private String artist;
	private String title;
	private String album;
	private int rating=0;



   public long getStartTime() {
		return startTime;
	}
	public MediaItem setStartTime(long startTime) {
		this.startTime = startTime;
		return this;
	}
	public String getName() {
		return name;
	}
	public MediaItem setName(String name) {
		this.name = name;
		return this;
	}
	public long getEndTime() {
		return endTime;
	}
	public MediaItem setEndTime(long endTime) {
		this.endTime = endTime;
		return this;
	}
	public MediaItem setArtist(String a) {
		this.artist = a;
		return this;
	}
	public MediaItem setTitle(String t) {
		this.title = t;
		return this;
	}
	public MediaItem setAlbum(String alb) {
		this.album = alb;
		return this;
	}

	public String getArtist() {
		return artist;
	}
	public String getAlbum() {
		return album;
	}
	public String getTitle() {
		return title;
	}
	public MediaItem setRating(int i) {
		this.rating = i;
		return this;
	}
	public int getRating() {

		return rating;
	}
}
