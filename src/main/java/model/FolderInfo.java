/*
 * Mutable holder for a folder id and name; its setters do not chain.
 */
package model;

public class FolderInfo {
 	private long id;
	private String name;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
