/*
 * Holds one deferred input log record as a mutable bean. It carries deferredId, guid, linkSeq and
 * logSeq, date and time strings, node name and number, a processing code, a long loggingMills
 * value, three string payloads and an IOmmObject payload. Each accessor stores or returns its
 * value unchecked, and toString lists every field except inputData.
 */
package bxm.deferred.data;

import bxm.omm.root.IOmmObject;

public class DeferredInputInfo implements IDeferredInputInfo {
    private String deferredId;
    private String guid;
    private int linkSeq;
    /**
     * Primitive, unlike the boxed sequences of the exec and error records, so an unset value reads
     * 0 rather than null.
     */
    private long logSeq;
    private String bizDt;
    private String trxDt;
    private String sysDt;
    private String sysTime;
    private String nodeNm;
    private int nodeNo;
    private String inputProcCd;
    private long loggingMills;
    private String input1Data;
    private String input2Data;
    private String input3Data;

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
	
	public String getBizDt() {
		return this.bizDt;
	}
	
	public void setBizDt(String bizDt) {
		this.bizDt = bizDt;
	}
	
	public String getTrxDt() {
		return this.trxDt;
	}
	
	/**
	 * The parameter named txsDt is stored in trxDt.
	 */
	public void setTrxDt(String txsDt) {
		this.trxDt = txsDt;
	}
	
	public String getSysDt() {
		return this.sysDt;
	}
	
	public void setSysDt(String sysDt) {
		this.sysDt = sysDt;
	}
	
	public String getSysTime() {
		return this.sysTime;
	}
	
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	
	public String getNodeNm() {
		return this.nodeNm;
	}
	
	public void setNodeNm(String nodeNm) {
		this.nodeNm = nodeNm;
	}
	
	public int getNodeNo() {
		return this.nodeNo;
	}
	
	public void setNodeNo(int nodeNo) {
		this.nodeNo = nodeNo;
	}
	
	public String getInputProcCd() {
		return this.inputProcCd;
	}
	
	/**
	 * The parameter named deferredProcCd is stored in inputProcCd; DeferredExecInfo keeps its own
	 * deferredProcCd field apart from this one.
	 */
	public void setInputProcCd(String deferredProcCd) {
		this.inputProcCd = deferredProcCd;
	}
	
	public long getLoggingMills() {
		return this.loggingMills;
	}
	
	public void setLoggingMills(long loggingMills) {
		this.loggingMills = loggingMills;
	}
	
	/**
	 * The three payload strings are independent; nothing here requires any of them to be set.
	 */
	public String getInput1Data() {
		return this.input1Data;
	}
	
	public void setInput1Data(String input1Data) {
		this.input1Data = input1Data;
	}
	
	public String getInput2Data() {
		return this.input2Data;
	}
	
	public void setInput2Data(String input2Data) {
		this.input2Data = input2Data;
	}
	
	public String getInput3Data() {
		return this.input3Data;
	}
	
	public void setInput3Data(String input3Data) {
		this.input3Data = input3Data;
	}
	
	
    /**
     * Declared after the string payload accessors; it is held by reference, set independently of
     * input1Data to input3Data, and left out of toString.
     */
    private IOmmObject inputData;
    
    public IOmmObject getInputData() {
    	return this.inputData;
    }
    
    public void setInputData(IOmmObject obj) {
    	this.inputData = obj;
    }

	/**
	 * Null strings print as null and primitives as their value, so a fresh object prints
	 * guid=null, linkSeq=0, logSeq=0 and loggingMills=0.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("DeferredInputInfo [");
		builder.append("deferredId=");
		builder.append(this.deferredId);
		builder.append(", guid=");
		builder.append(this.guid);
		builder.append(", linkSeq=");
		builder.append(this.linkSeq);
		builder.append(", logSeq=");
		builder.append(this.logSeq);
		builder.append(", bizDt=");
		builder.append(this.bizDt);
		builder.append(", trxDt=");
		builder.append(this.trxDt);
		builder.append(", sysDt=");
		builder.append(this.sysDt);
		builder.append(", sysTime=");
		builder.append(this.sysTime);
		builder.append(", nodeNm=");
		builder.append(this.nodeNm);
		builder.append(", nodeNo=");
		builder.append(this.nodeNo);
		builder.append(", inputProcCd=");
		builder.append(this.inputProcCd);
		builder.append(", loggingMills=");
		builder.append(this.loggingMills);
		builder.append(", input1Data=");
		builder.append(this.input1Data);
		builder.append(", input2Data=");
		builder.append(this.input2Data);
		builder.append(", input3Data=");
		builder.append(this.input3Data);
		builder.append("]");
		
		return builder.toString();
	}
}
