/*
 * Unchanged once built. The constructor sets a link string, its start and end ints and an email
 * flag, and the class offers only getters after that.
 */
package in.taldenor.models;

/**
 * Model for LinkInfo
 */
public class LinkInfo {
	private String link;
	private int start,end;
	private boolean isEmailAddresss;
	
	public LinkInfo(String link,int start,int end,boolean isEmailAddresss){
		this.link = link;
		this.start = start;
		this.end = end;
		this.isEmailAddresss = isEmailAddresss;
	}
	
	public String getLink() {
		return link;
	}
	
	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public boolean isEmailAddresss() {
		return isEmailAddresss;
	}
}
