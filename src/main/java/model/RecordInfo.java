/*
 * Mutable holder for an id, artist and album; the setters return nothing, so calls cannot chain.
 */
package model;

public class RecordInfo {
 	private long id;
	private String artist;
	private String album;
    
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setArtist(String name) {
		this.artist = name;
	}
	public String getArtist() {
		return artist;
	}
	public void setAlbum(String album) {
		this.album = album;
		
	}
	public String getAlbum() {
		return album;
	}

}
