package bxm.deferred.data;

/**
 * A full input record. Its log sequence is a primitive long and its node number a primitive int,
 * so neither can be null.
 */
public interface IDeferredInputInfo
{
	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Getters/Setters
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/** 업무구분코드 */
	public String getDeferredId();

	/** 업무구분코드 */
	public void setDeferredId(String deferredId);

	/** GUID */
	public String getGuid();

	/** GUID */
	public void setGuid(String guid);

	/** 링크순번 */
	public int getLinkSeq();

	/** 링크순번 */
	public void setLinkSeq(int linkSeq);

	/** 업무일자 */
	public String getBizDt();

	/** 업무일자 */
	public void setBizDt(String bizDt);

	/** 로그순번 */
	public long getLogSeq();

	/** 로그순번 */
	public void setLogSeq(long logSeq);

	/** 노드명 */
	public String getNodeNm();

	/** 노드명 */
	public void setNodeNm(String nodeNm);

	/** 로깅시각 */
	public long getLoggingMills();

	/** 로깅시각 */
	public void setLoggingMills(long loggingMills);

	/** INPUT 1 DATA */
	public String getInput1Data();

	/** INPUT 1 DATA */
	public void setInput1Data(String input1Data);

	/** INPUT 2 DATA */
	public String getInput2Data();

	/** INPUT 2 DATA */
	public void setInput2Data(String input2Data);

	/** INPUT 3 DATA */
	public String getInput3Data();

	/** INPUT 3 DATA */
	public void setInput3Data(String input3Data);

	/** 거래일자 */
	public String getTrxDt();

	/** 거래일자 */
	public void setTrxDt(String trxDt);

	/** 시스템일자 */
	public String getSysDt();

	/** 시스템일자 */
	public void setSysDt(String sysDt);

	/** 시스템시간 */
	public String getSysTime();

	/** 시스템시간 */
	public void setSysTime(String sysTime);

	/** 노드 번호 정보 */
	public int getNodeNo();

	/** 노드 번호 정보 */
	public void setNodeNo(int nodeNo);

	/** 입력 처리 구분 코드 */
	public String getInputProcCd();

	/** 입력 처리 구분 코드 */
	public void setInputProcCd(String inputProcCd);
}
