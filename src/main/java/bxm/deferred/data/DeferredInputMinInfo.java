/*
 * Holds the same first four fields as DeferredInputInfo, with the same types and accessors, and
 * toString prints all four. The two classes share no code, so a field change in one is not
 * reflected in the other.
 */
package bxm.deferred.data;

public class DeferredInputMinInfo implements IDeferredInputMinInfo {
    private String deferredId;
    private String guid;
    /**
     * linkSeq and logSeq are primitives and read 0 when never set.
     */
    private int linkSeq;
    private long logSeq;

	public String getDeferredId() {
		return this.deferredId;
	}
	
	public void setDeferredId(String deferredId) {
		this.deferredId = deferredId;
	}
	
	public String getGuid() {
		return this.guid;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	public int getLinkSeq() {
		return this.linkSeq;
	}
	
	public void setLinkSeq(int linkSeq) {
		this.linkSeq = linkSeq;
	}
	
	public long getLogSeq() {
		return this.logSeq;
	}
	
	public void setLogSeq(long logSeq) {
		this.logSeq = logSeq;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("DeferredInputMinInfo [");
		builder.append("deferredId=");
		builder.append(this.deferredId);
		builder.append(", guid=");
		builder.append(this.guid);
		builder.append(", linkSeq=");
		builder.append(this.linkSeq);
		builder.append(", logSeq=");
		builder.append(this.logSeq);
		builder.append("]");
		
		return builder.toString();
	}
}
