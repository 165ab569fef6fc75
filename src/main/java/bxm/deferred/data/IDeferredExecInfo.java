/*
 * Declares the accessors of one execution unit keyed by deferredId, bizDt, nodeNo and
 * parllProcSeq: status and processing codes, a sequence range with a current and an error
 * sequence, error details and a list of log sequences. It extends Cloneable and redeclares clone
 * as public so implementations can be copied through the interface.
 */
package bxm.deferred.data;

import java.util.List;

/**
 * The sequence accessors use Long rather than long, so they can carry null for an unset sequence,
 * unlike the int nodeNo and parllProcSeq.
 */
public interface IDeferredExecInfo extends Cloneable {

	/** 업무구분코드 */
	public String getDeferredId();
	
	/** 업무구분코드 */
	public void setDeferredId(String deferredId);
	
	/** 업무일자 */
	public String getBizDt();

	/** 업무일자 */
	public void setBizDt(String bizDt);
	
	/** 노드번호 */
	public int getNodeNo();
	
	/** 노드번호 */
	public void setNodeNo(int nodeNo);
	
	/** 처리순번 */
	public int getParllProcSeq();

	/** 처리순번 */
	public void setParllProcSeq(int parllProcSeq);
	
	/** 업무상태코드 */
	public String getDeferredStatusCd();

	/** 업무상태코드 */
	public void setDeferredStatusCd(String deferredStatusCd);
	
	/** 업무처리구분코드 */
	public String getDeferredProcCd();

	/** 업무처리구분코드 */
	public void setDeferredProcCd(String deferredProcCd);
	
	/** 시작순번 */
	public Long getStartSeq();

	/** 시작순번 */
	public void setStartSeq(Long startSeq);
	
	/** 종료순번 */
	public Long getEndSeq();

	/** 종료순번 */
	public void setEndSeq(Long endSeq);
	
	/** 현재순번 */
	public Long getCurrSeq();

	/** 현재순번 */
	public void setCurrSeq(Long currSeq);
	
	/** 오류발생순번 */
	public Long getErrSeq();

	/** 오류발생순번 */
	public void setErrSeq(Long errSeq);
	
	/** 시작일시 */
	public String getStartDttm();

	/** 시작일시 */
	public void setStartDttm(String startDttm);
	
	/** 오류코드 */
	public String getErrCd();

	/** 오류코드 */
	public void setErrCd(String errCd);
	
	/** 오류메시지내용 */
	public String getErrMsgCtt();

	/** 오류메시지내용 */
	public void setErrMsgCtt(String errMsgCtt);
	
	/** 오류실행여부 */
	public boolean isErrExec();

	/** 오류실행여부 */
	public void setErrExec(boolean errExec);
	
	/** 로그순번목록 */
	public List<Long> getLogSeqs();

	/** 로그순번목록 */
	public void setLogSeqs(List<Long> logSeqs);
	
	public boolean isDummy();
	
	public void setDummy(boolean dummy);

	/**
	 * The covariant return type lets callers copy without a cast; whether the copy shares the
	 * getLogSeqs list depends on the implementing class.
	 */
	public IDeferredExecInfo clone() throws CloneNotSupportedException;
}
