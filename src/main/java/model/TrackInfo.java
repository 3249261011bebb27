/*
 * Mutable holder for a name, id, album id and summary. The setters return void, so calls cannot be
 * chained.
 */
package model;

public class TrackInfo {
     private String name;
     private long id;
     private long albumId;
     private String summary;

    public long getId() {
		return id;
	}

	public void setName(String n) {
		name = n;
	}

	public void setId(long id) {
		this.id = id;
		
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
		
	}

	public void setSummary(String summary) {
		this.summary = summary;
		
	}

	public String getName() {
		return name;
	}

	public String getSummary() {
		return summary;
	}
}
