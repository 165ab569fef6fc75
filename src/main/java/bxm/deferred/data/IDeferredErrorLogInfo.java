package bxm.deferred.data;

/**
 * Error log entry for a job. The sequence fields are Long wrappers, so callers must handle null
 * before unboxing them.
 */
public interface IDeferredErrorLogInfo
{
	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Getters/Setters
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/** 업무 구분 코드 */
	public String getDeferredId();

	/** 업무 구분 코드 */
	public void setDeferredId(String deferredId);

	/** 테넌트 아이디 */
	public String getDomainId();

	/** 테넌트 아이디 */
	public void setDomainId(String domainId);

	/** 노드 정보 */
	public int getNodeNo();

	/** 노드 정보 */
	public void setNodeNo(int nodeNo);

	/** 업무일자 */
	public String getBizDt();

	/** 업무일자 */
	public void setBizDt(String bizDt);

	/** 에러 발생 순번 */
	public Long getErrSeq();

	/** 에러 발생 순번 */
	public void setErrSeq(Long errSeq);
	
	/** GUID */
	public String getErrGuid();
	
	/** GUID */
	public void setErrGuid(String errGuid);
	
	/** 처리 상태 코드 */
	public String getErrProcStatusCd();
	
	/** 처리 상태 코드 */
	public void setErrProcStatusCd(String errProcStatusCd);
	
	/** 처리 유형 코드 */
	public String getErrProcTypeCd();
	
	/** 처리 유형 코드 */
	public void setErrProcTypeCd(String errProcTypeCd);
	
	/** 시작 순번 */
	public Long getStartSeq();
	
	/** 시작 순번 */
	public void setStartSeq(Long startSeq);
	
	/** 종료 순번 */
	public Long getEndSeq();
	
	/** 종료 순번 */
	public void setEndSeq(Long endSeq);
	
	/** 에러 등록 일시 */
	public String getErrRegDttm();
	
	/** 에러 등록 일시 */
	public void setErrRegDttm(String errRegDttm);
	
	/** 처리 종료 일시 */
	public String getProcEndDttm();
	
	/** 처리 종료 일시 */
	public void setProcEndDttm(String procEndDttm);
	
	/** 에러 코드 */
	public String getErrCd();

	/** 에러 코드 */
	public void setErrCd(String errCd);
	
	/** 에러 메세지 내용 */
	public String getErrMsgCtnt();

	/** 에러 메세지 내용 */
	public void setErrMsgCtnt(String errMsgCtnt);
	
	/** 현재 에러 처리 횟수 */
	public int getCurrErrReprocCnt();
	
	/** 현재 에러 처리 횟수 */
	public void setCurrErrReprocCnt(int currErrReprocCnt);
}
