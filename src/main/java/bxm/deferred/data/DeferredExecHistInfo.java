/*
 * Holds one deferred execution history record as a mutable bean whose getters and setters store
 * and return values unchecked. It carries the same status, sequence range and error fields as
 * DeferredExecInfo and adds endDttm. It lacks that class's deferredProcCd, currSeq, errExec, dummy
 * and logSeqs. toString lists all twelve fields.
 */
package bxm.deferred.data;

public class DeferredExecHistInfo implements IDeferredExecHistInfo {
    private String deferredId; // deferredId
    private String bizDt; // 영업일자
    private int nodeNo; // nodn_no
    private int parllProcSeq; // 병렬처리순번
    private String deferredStatusCd; // deferred상태코드
    /**
     * startSeq, endSeq and errSeq are boxed Longs, so unset values are null and toString prints
     * them as null.
     */
    private Long startSeq; // 시작순번
    private Long endSeq; // 종료순번
    private Long errSeq; // 오류순번
    private String startDttm; // 시작일시
    private String endDttm; // 종료일시
    private String errCd; // 오류코드
    private String errMsgCtt; // 오류메시지내용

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
	
	/**
	 * Primitive int: reads 0 when never set, which cannot be told apart from an explicit 0.
	 */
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
	
	public Long getErrSeq() {
		return this.errSeq;
	}
	
	/**
	 * Stored as given; nothing here ties it to the startSeq..endSeq range.
	 */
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

	/**
	 * endDttm's accessors sit after the error fields, but toString prints it right after
	 * startDttm.
	 */
	public String getEndDttm() {
		return this.endDttm;
	}
	
	public void setEndDttm(String endDttm) {
		this.endDttm = endDttm;
	}

	/**
	 * Output follows the field declarations; e.g. a record with deferredId D1 and nodeNo 2 starts
	 * DeferredExecHistInfo [deferredId=D1, bizDt=null, nodeNo=2, ...
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("DeferredExecHistInfo [");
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
		builder.append(", startSeq=");
		builder.append(this.startSeq);
		builder.append(", endSeq=");
		builder.append(this.endSeq);
		builder.append(", errSeq=");
		builder.append(this.errSeq);
		builder.append(", startDttm=");
		builder.append(this.startDttm);
		builder.append(", endDttm=");
		builder.append(this.endDttm);
		builder.append(", errCd=");
		builder.append(this.errCd);
		builder.append(", errMsgCtt=");
		builder.append(this.errMsgCtt);
		builder.append("]");
		
		return builder.toString();
	}
}
