/*
 * Holds the state of one deferred execution as a mutable bean. It carries status codes, a boxed
 * sequence range with current and error positions, error details, two boolean flags and a list of
 * log sequences. Accessors store and return values unchecked. clone makes a shallow field-by-field
 * copy, and toString prints a subset of the fields for logging.
 */
package bxm.deferred.data;

import java.util.List;

public class DeferredExecInfo implements IDeferredExecInfo {
    private String deferredId; // deferredId
    private String bizDt; // 영업일자
    private int nodeNo; // nodn_no
    private int parllProcSeq; // 병렬처리순번
    private String deferredStatusCd; // deferred상태코드
    private String deferredProcCd; // deferred처리코드
    private Long startSeq; // 시작순번
    private Long endSeq; // 종료순번
    /**
     * No check here keeps currSeq inside startSeq..endSeq; the setters accept any value, including
     * null.
     */
    private Long currSeq; // 현재순번
    private Long errSeq; // 오류순번
    private String startDttm; // 시작일시
    private String errCd; // 오류코드
    private String errMsgCtt; // 오류메시지내용
    /**
     * errExec and dummy start false until set.
     */
    private boolean errExec;
    /**
     * The list is held by reference: the setter does not copy it and the getter returns the same
     * object, so changes made through either side show in the other.
     */
    private List<Long> logSeqs;
    private boolean dummy;

	public String getDeferredId() {
		return this.deferredId;
	}
	
	public void setDeferredId(String deferredId) {
		this.deferredId = deferredId;
	}
	
	public String getBizDt() {
		return this.bizDt;
	}
	
	public void setBizDt(String bizDt) {
		this.bizDt = bizDt;
	}
	
	public int getNodeNo() {
		return this.nodeNo;
	}
	
	public void setNodeNo(int nodeNo) {
		this.nodeNo = nodeNo;
	}
	
	public int getParllProcSeq() {
		return this.parllProcSeq;
	}
	
	public void setParllProcSeq(int parllProcSeq) {
		this.parllProcSeq = parllProcSeq;
	}
	
	public String getDeferredStatusCd() {
		return this.deferredStatusCd;
	}
	
	public void setDeferredStatusCd(String deferredStatusCd) {
		this.deferredStatusCd = deferredStatusCd;
	}
	
	public String getDeferredProcCd() {
		return this.deferredProcCd;
	}
	
	public void setDeferredProcCd(String deferredProcCd) {
		this.deferredProcCd = deferredProcCd;
	}
	
	public Long getStartSeq() {
		return this.startSeq;
	}
	
	public void setStartSeq(Long startSeq) {
		this.startSeq = startSeq;
	}
	
	public Long getEndSeq() {
		return this.endSeq;
	}
	
	public void setEndSeq(Long endSeq) {
		this.endSeq = endSeq;
	}
	
	public Long getCurrSeq() {
		return this.currSeq;
	}
	
	public void setCurrSeq(Long currSeq) {
		this.currSeq = currSeq;
	}
	
	public Long getErrSeq() {
		return this.errSeq;
	}
	
	public void setErrSeq(Long errSeq) {
		this.errSeq = errSeq;
	}
	
	public String getStartDttm() {
		return this.startDttm;
	}
	
	public void setStartDttm(String startDttm) {
		this.startDttm = startDttm;
	}
	
	public String getErrCd() {
		return this.errCd;
	}
	
	public void setErrCd(String errCd) {
		this.errCd = errCd;
	}
	
	public String getErrMsgCtt() {
		return this.errMsgCtt;
	}
	
	public void setErrMsgCtt(String errMsgCtt) {
		this.errMsgCtt = errMsgCtt;
	}

	public boolean isErrExec() {
		return this.errExec;
	}
	
	public void setErrExec(boolean errExec) {
		this.errExec = errExec;
	}
	
	public List<Long> getLogSeqs() {
		return this.logSeqs;
	}
	
	public void setLogSeqs(List<Long> logSeqs) {
		this.logSeqs = logSeqs;
	}
	
	public boolean isDummy() {
		return this.dummy;
	}
	
	public void setDummy(boolean dummy) {
		this.dummy = dummy;
	}
	
	/**
	 * Object.clone copies each field as is, so the copy shares the logSeqs list with this object,
	 * while later setter calls on one do not affect the other. It throws
	 * CloneNotSupportedException unless the class is Cloneable, which here can only come through
	 * IDeferredExecInfo. The cast always succeeds because the copy is a DeferredExecInfo.
	 */
	public IDeferredExecInfo clone() throws CloneNotSupportedException {
		IDeferredExecInfo deferredExecInfo = (IDeferredExecInfo)super.clone();
		
		return deferredExecInfo;
	}
	
	/**
	 * Prints every field except currSeq, logSeqs and dummy, so those do not appear in log output
	 * built from this text.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("DeferredExecInfo [");
		builder.append("deferredId=");
		builder.append(this.deferredId);
		builder.append(", bizDt=");
		builder.append(this.bizDt);
		builder.append(", nodeNo=");
		builder.append(this.nodeNo);
		builder.append(", parllProcSeq=");
		builder.append(this.parllProcSeq);
		
		builder.append(", deferredStatusCd=");
		builder.append(this.deferredStatusCd);
		
		builder.append(", deferredProcCd=");
		builder.append(this.deferredProcCd);
		
		builder.append(", startSeq=");
		builder.append(this.startSeq);
		
		builder.append(", endSeq=");
		builder.append(this.endSeq);
		
		builder.append(", errSeq=");
		builder.append(this.errSeq);
		
		builder.append(", startDttm=");
		builder.append(this.startDttm);
		builder.append(", errCd=");
		builder.append(this.errCd);
		builder.append(", errMsgCtt=");
		builder.append(this.errMsgCtt);
		builder.append(", errExec=");
		builder.append(this.errExec);
		builder.append("]");
		
		return builder.toString();
	}
}
