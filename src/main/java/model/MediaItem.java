/*
 * Mutable description of one media entry.
 */
package model;

public class MediaItem {
 	private long id;
	private long albumId;
	private String name;
    private String artist;
	private String title;
	private String path;
	/**
	 * Stays 0 until setMusicType is called.
	 */
	private int musicType=0;



   public long getId() {
		return id;
	}
	/**
	 * Each setter returns this for chaining, but its type is MediaItem, so in a subclass chain the
	 * subclass setters must be called before these or the result must be cast.
	 */
	public MediaItem setId(long id) {
		this.id = id;
		return this;
	}
	public String getName() {
		return name;
	}
	public MediaItem setName(String name) {
		this.name = name;
		return this;
	}
	public long getAlbumId() {
		return albumId;
	}
	public MediaItem setAlbumId(long albumId) {
		this.albumId = albumId;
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
	public MediaItem setPath(String path) {
		this.path = path;
		return this;
	}

	public String getArtist() {
		return artist;
	}
	public String getPath() {
		return path;
	}
	public String getTitle() {
		return title;
	}
	public MediaItem setMusicType(int i) {
		this.musicType = i;
		return this;
	}
	public int getMusicType() {

		return musicType;
	}
}
