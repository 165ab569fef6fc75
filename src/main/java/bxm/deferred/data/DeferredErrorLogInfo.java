/*
 * Holds one deferred error log record as a mutable bean. Each field has a plain getter and setter
 * that store or return the value with no checks or copying. toString prints every field in
 * declaration order for logging. The Long fields are boxed, so an unset one is null, while the int
 * fields start at 0.
 */
package bxm.deferred.data;

public class DeferredErrorLogInfo implements IDeferredErrorLogInfo {
    private String deferredId; // deferredId
    private String domainId; // domainId
    private int nodeNo; // nodn_no
    private String bizDt; // 영업일자
    private Long errSeq; // 오류시퀀스
    private String errGuid; // 오류Guid
    private String errProcStatusCd; // 오류처리상태코드
    private String errProcTypeCd; // 오류처리유형코드
    /**
     * startSeq and endSeq have no description; like errSeq they are boxed, so a record that never
     * set them holds null.
     */
    private Long startSeq;
    private Long endSeq;
    private String errRegDttm; // 오류등록일시
    private String procEndDttm; // 처리종료일시
    private String errCd; // 오류코드
    private String errMsgCtnt; // 오류메시지내용
    private int currErrReprocCnt; // 기존오류재처리횟수

	public String getDeferredId() {
		return this.deferredId;
	}
	
	public void setDeferredId(String deferredId) {
		this.deferredId = deferredId;
	}
	
	public String getDomainId() {
		return this.domainId;
	}
	
	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}
	
	/**
	 * nodeNo is a primitive int, so it reads 0 rather than null when never set.
	 */
	public int getNodeNo() {
		return this.nodeNo;
	}
	
	public void setNodeNo(int nodeNo) {
		this.nodeNo = nodeNo;
	}
	
	public String getBizDt() {
		return this.bizDt;
	}
	
	public void setBizDt(String bizDt) {
		this.bizDt = bizDt;
	}
	
	/**
	 * Returns the boxed value as stored; assigning it to a primitive long when it was never set
	 * throws NullPointerException.
	 */
	public Long getErrSeq() {
		return this.errSeq;
	}
	
	public void setErrSeq(Long errSeq) {
		this.errSeq = errSeq;
	}
	
	public String getErrGuid() {
		return this.errGuid;
	}
	
	public void setErrGuid(String errGuid) {
		this.errGuid = errGuid;
	}
	
	public String getErrProcStatusCd() {
		return this.errProcStatusCd;
	}
	
	public void setErrProcStatusCd(String errProcStatusCd) {
		this.errProcStatusCd = errProcStatusCd;
	}
	
	public String getErrProcTypeCd() {
		return this.errProcTypeCd;
	}
	
	public void setErrProcTypeCd(String errProcTypeCd) {
		this.errProcTypeCd = errProcTypeCd;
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
	
	public String getErrRegDttm() {
		return this.errRegDttm;
	}
	
	public void setErrRegDttm(String errRegDttm) {
		this.errRegDttm = errRegDttm;
	}
	
	public String getProcEndDttm() {
		return this.procEndDttm;
	}
	
	public void setProcEndDttm(String procEndDttm) {
		this.procEndDttm = procEndDttm;
	}
	
	public String getErrCd() {
		return this.errCd;
	}
	
	public void setErrCd(String errCd) {
		this.errCd = errCd;
	}
	
	public String getErrMsgCtnt() {
		return this.errMsgCtnt;
	}
	
	public void setErrMsgCtnt(String errMsgCtnt) {
		this.errMsgCtnt = errMsgCtnt;
	}
	
	public int getCurrErrReprocCnt() {
		return this.currErrReprocCnt;
	}
	
	/**
	 * No range check: a negative retry count is stored as given.
	 */
	public void setCurrErrReprocCnt(int currErrReprocCnt) {
		this.currErrReprocCnt = currErrReprocCnt;
	}

	/**
	 * StringBuilder appends a null field as the text null, so this works on a partly filled
	 * record; e.g. only deferredId set to D1 gives DeferredErrorLogInfo [deferredId=D1,
	 * domainId=null, nodeNo=0, ... currErrReprocCnt=0].
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("DeferredErrorLogInfo [");
		builder.append("deferredId=");
		builder.append(this.deferredId);
		builder.append(", domainId=");
		builder.append(this.domainId);
		builder.append(", nodeNo=");
		builder.append(this.nodeNo);
		builder.append(", bizDt=");
		builder.append(this.bizDt);
		builder.append(", errSeq=");
		builder.append(this.errSeq);
		builder.append(", errGuid=");
		builder.append(this.errGuid);
		builder.append(", errProcStatusCd=");
		builder.append(this.errProcStatusCd);
		builder.append(", errProcTypeCd=");
		builder.append(this.errProcTypeCd);
		builder.append(", startSeq=");
		builder.append(this.startSeq);
		builder.append(", endSeq=");
		builder.append(this.endSeq);
		builder.append(", errRegDttm=");
		builder.append(this.errRegDttm);
		builder.append(", procEndDttm=");
		builder.append(this.procEndDttm);
		builder.append(", errCd=");
		builder.append(this.errCd);
		builder.append(", errMsgCtnt=");
		builder.append(this.errMsgCtnt);
		builder.append(", currErrReprocCnt=");
		builder.append(this.currErrReprocCnt);
		builder.append("]");
		
		return builder.toString();
	}
}
