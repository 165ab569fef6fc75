/*
 * Carries a status snapshot for one deferredId, nodeNo and bizDt: a status code, a modify
 * timestamp and otherNodeMainStatusCd. Each value is reached through a plain getter and setter
 * with no checks. clone returns a field copy, and toString prints all six fields.
 */
package bxm.deferred.data;

public class DeferredStatusInfo implements IDeferredStatusInfo {

	private String deferredId;
	/**
	 * nodeNo defaults to 0, while the five String fields default to null until set.
	 */
	private int nodeNo;
	private String bizDt;
	private String deferredStatusCd;
	private String modifyDttm;
	private String otherNodeMainStatusCd;

	@Override
	public String getDeferredId() {
		return deferredId;
	}

	@Override
	public void setDeferredId(String deferredId) {
		this.deferredId = deferredId;
	}
	
	@Override
	public String getBizDt() {
		return bizDt;
	}

	@Override
	public void setBizDt(String bizDt) {
		this.bizDt = bizDt;
	}

	@Override
	public int getNodeNo() {
		return nodeNo;
	}

	@Override
	public void setNodeNo(int nodeNo) {
		this.nodeNo = nodeNo;
	}
	
	@Override
	public String getDeferredStatusCd() {
	    return deferredStatusCd;
	}

	@Override
	public void setDeferredStatusCd(String deferredStatusCd) {
	    this.deferredStatusCd = deferredStatusCd;
	}
	
	@Override
	public String getModifyDttm() {
	    return modifyDttm;
	}

	@Override
	public void setModifyDttm(String modifyDttm) {
	    this.modifyDttm = modifyDttm;
	}
	
	@Override
	public IDeferredStatusInfo clone() throws CloneNotSupportedException {
		// Every field is a String or an int, so the copy made by Object.clone shares nothing
		// mutable with the original, and setters on one never affect the other.
		IDeferredStatusInfo returnValue = (IDeferredStatusInfo) super.clone();
		return returnValue;
	}

	@Override
	public String toString() {
		// Unset Strings print as null and nodeNo prints as 0, for example ", bizDt=null,
		// deferredStatusCd=null, nodeNo=0, modifyDttm=null".
		StringBuilder builder = new StringBuilder();
		builder.append("DeferredMainInfo [deferredId=");
		builder.append(deferredId);
		builder.append(", bizDt=");
		builder.append(bizDt);
		builder.append(", deferredStatusCd=");
		builder.append(deferredStatusCd);
		builder.append(", nodeNo=");
		builder.append(nodeNo);
		builder.append(", modifyDttm=");
		builder.append(modifyDttm);
		builder.append(", otherNodeMainStatusCd=");
		builder.append(otherNodeMainStatusCd);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public String getOtherNodeMainStatusCd() {
		return this.otherNodeMainStatusCd;
	}

	@Override
	public void setOtherNodeMainStatusCd(String otherNodeMainStatusCd) {
		this.otherNodeMainStatusCd = otherNodeMainStatusCd;
	}

}
