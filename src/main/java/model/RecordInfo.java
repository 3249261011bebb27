package model;

public class RecordInfo {
 	private long timestamp;
	private String path;
	private String folderName;
    
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setPath(String name) {
		this.path = name;
	}
	public String getPath() {
		return path;
	}
	public void setFolderName(String folder) {
		this.folderName = folder;
		
	}
	public String getFolderName() {
		return folderName;
	}

}
