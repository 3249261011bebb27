package model;

public class TrackInfo {
     private String name;
     private long size;
     private long modified;
     private String mimeType;

    public long getSize() {
		return size;
	}

	public void setName(String n) {
		name = n;
	}

	public void setSize(long size) {
		this.size = size;
		
	}

	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
		
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
		
	}

	public String getName() {
		return name;
	}

	public String getMimeType() {
		return mimeType;
	}
}
