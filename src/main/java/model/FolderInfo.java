package model;

public class FolderInfo {
 	private long createdAt;
	private String folderName;

	public long getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	
	public void setFolderName(String name) {
		this.folderName = name;
	}
	public String getFolderName() {
		return folderName;
	}
}
