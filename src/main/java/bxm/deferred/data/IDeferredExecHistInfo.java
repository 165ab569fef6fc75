package bxm.deferred.data;

/**
 * Execution history row for one parallel slot of a job on a node and business date. The sequence
 * getters return Long and may return null.
 */
public interface IDeferredExecHistInfo {
	
	/** 업무구분코드 */
	public String getDeferredId();
	
	/** 업무구분코드 */
	public void setDeferredId(String deferredId);
	
	/** 업무일자 */
	public String getBizDt();
	
	/** 업무일자 */
	public void setBizDt(String bizDt);
		
	/** 노드 번호 */
	public int getNodeNo();

	/** 노드 번호 */
	public void setNodeNo(int nodeNo);
	
	/** 병렬 처리 순번 */
	public int getParllProcSeq();
	
	/** 병렬 처리 순번 */
	public void setParllProcSeq(int parllProcSeq);
	
	/** 업무 상태 코드 */
	public String getDeferredStatusCd();
	
	/** 업무 상태 코드 */
	public void setDeferredStatusCd(String deferredStatusCd);
	
	/** 시작 순번 */
	public Long getStartSeq();
	
	/** 시작 순번 */
	public void setStartSeq(Long startSeq);
	
	/** 종료 순번 */
	public Long getEndSeq();
	
	/** 종료 순번 */
	public void setEndSeq(Long endSeq);
	
	/** 오류 발생 순번 */
	public Long getErrSeq();

	/** 오류 발생 순번 */
	public void setErrSeq(Long errSeq);
	
	/** 처리 시작 일시 */
	public String getStartDttm();

	/** 처리 시작 일시 */
	public void setStartDttm(String startDttm);
	
	/** 처리 종료 일시 */
	public String getEndDttm();

	/** 처리 종료 일시 */
	public void setEndDttm(String endDttm);
	
	/** 에러 코드 */
	public String getErrCd();

	/** 에러 코드 */
	public void setErrCd(String errCd);
	
	/** 에러 메세지 내용 */
	public String getErrMsgCtt();

	/** 에러 메세지 내용 */
	public void setErrMsgCtt(String errMsgCtt);
}
