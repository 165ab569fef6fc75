package bxm.deferred.data;

/**
 * 정보를 관리하기 위한 인터페이스
 * 
 */
public interface IDeferredMainInfo extends Cloneable {
	
	/**
	 * 도메인ID 반환
	 * @return 도메인ID
	 */
	public String getDomainId();
	
	/**
	 * 도메인ID 저장
	 * @param domainId 도메인ID
	 */
	public void setDomainId(String domainId);
		
	/**
	 * 후행ID 반환
	 * @return 후행ID
	 */
	public String getDeferredId();
	
	/**
	 * 후행ID 저장
	 * @param deferredId 후행ID
	 */
	public void setDeferredId(String deferredId);
		
	/**
	 * 거래코드 반환
	 * @return 거래코드
	 */
	public String getTrxCd();
	
	/**
	 * 거래코드 저장
	 * @param trxCd 거래코드
	 */
	public void setTrxCd(String trxCd);
		
	/**
	 * BXM응용ID 반환
	 * @return BXM응용ID
	 */
	public String getBxmAppId();
	
	/**
	 * BXM응용ID 저장
	 * @param bxmAppId BXM응용ID
	 */
	public void setBxmAppId(String bxmAppId);
		
	/**
	 * 서비스명 반환
	 * @return 서비스명
	 */
	public String getSvcNm();
	
	/**
	 * 서비스명 저장
	 * @param svcNm 서비스명
	 */
	public void setSvcNm(String svcNm);
		
	/**
	 * operation 명 반환
	 * @return operation 명
	 */
	public String getOpNm();
	
	/**
	 * operation 명 저장
	 * @param opNm operation 명
	 */
	public void setOpNm(String opNm);
		
	/**
	 * 사용여부 반환
	 * @return 사용여부
	 */
	public boolean isUseYn();
	
	/**
	 * 사용여부 저장
	 * @param useYn 사용여부
	 */
	public void setUseYn(boolean useYn);
		
	/**
	 * 오류시중지여부 반환
	 * @return 오류시중지여부
	 */
	public boolean isErrStopYn();
	
	/**
	 * 오류시중지여부 저장
	 * @param errStopYn 오류시중지여부
	 */
	public void setErrStopYn(boolean errStopYn);
		
	/**
	 * 오류시건너뜀여부 반환
	 * @return 오류시건너뜀여부
	 */
	public boolean isErrSkipYn();
	
	/**
	 * 오류시건너뜀여부 저장
	 * @param errSkipYn 오류시건너뜀여부
	 */
	public void setErrSkipYn(boolean errSkipYn);
		
	/**
	 * 노드실행여부 반환
	 * @return 노드실행여부
	 */
	public boolean isNodeExecYn();
	
	
	/**
	 * 노드실행여부 저장
	 * @param nodeExecYn 노드실행여부
	 */
	public void setNodeExecYn(boolean nodeExecYn);
		
	/**
	 * 시작유형코드 반환
	 * @return 시작유형코드
	 */
	public String getStartTypeCd();
	
	/**
	 * 시작유형코드 저장
	 * @param startTypeCd 시작유형코드
	 */
	public void setStartTypeCd(String startTypeCd);
		
	/**
	 * 서비스처리코드 반환
	 * @return 서비스처리코드
	 */
	public String getSvcProcCd();
	
	/**
	 * 서비스처리코드 저장
	 * @param svcProcCd 서비스처리코드
	 */
	public void setSvcProcCd(String svcProcCd);
		
	/**
	 * 후행거래코드 반환
	 * @return 후행거래코드
	 */
	public String getDeferredTranCd();
	
	/**
	 * 후행거래코드 저장
	 * @param deferredTranCd 후행거래코드
	 */
	public void setDeferredTranCd(String deferredTranCd);
	
	/**
	 * 실행간격시간 반환
	 * @return 실행간격시간
	 */
	public int getExecIntervalSec();
	
	/**
	 * 실행간격시간 저장
	 * @param execIntervalSec 실행간격시간
	 */
	public void setExecIntervalSec(int execIntervalSec);
		
	/**
	 * 지연간격초 반환
	 * @return 지연간격초
	 */
	public int getDelayIntervalSec();
	
	/**
	 * 지연간격초 저장
	 * @param delayIntervalSec 지연간격초
	 */
	public void setDelayIntervalSec(int delayIntervalSec);
		
	/**
	 * FETCH건수 반환
	 * @return FETCH건수
	 */
	public int getFetchCnt();
	
	/**
	 * FETCH건수 저장
	 * @param fetchCnt FETCH건수
	 */
	public void setFetchCnt(int fetchCnt);
		
	/**
	 * 병렬수행건수 반환
	 * @return 병렬수행건수
	 */
	public int getParllExecCnt();
	
	/**
	 * 병렬수행건수 저장
	 * @param parllExecCnt 병렬수행건수
	 */
	public void setParllExecCnt(int parllExecCnt);
		
	/**
	 * 대상테이블명 반환
	 * @return 대상테이블명
	 */
	public String getTargetTableNm();
	
	/**
	 * 대상테이블명 저장
	 * @param targetTableNm 대상테이블명
	 */
	public void setTargetTableNm(String targetTableNm);
		
	/**
	 * 일자테이블여부 반환
	 * @return 일자테이블여부
	 */
	public boolean isDayTableYn();
	
	/**
	 * 일자테이블여부 저장
	 * @param dayTableYn 일자테이블여부
	 */
	public void setDayTableYn(boolean dayTableYn);

	/**
	 * 대상 컬럼명 반환
	 * @return 대상컬럼명
	 */
	public String getTargetColumnNm();
	
	/**
	 * 대상 컬럼명 저장
	 * @param targetColumnNm 대상컬럼명
	 */
	public void setTargetColumnNm(String targetColumnNm);
		
	/**
	 * 대상 날짜 컬럼명 반환
	 * @return 대상 날짜 컬럼명
	 */
	public String getTargetStdDtNm();
	
	/**
	 * 대상 날짜 컬럼명 저장
	 * @param targetStdDtNm 대상 날짜 컬럼명
	 */
	public void setTargetStdDtNm(String targetStdDtNm);
		
	/**
	 * 테이블reader Bean명 반환
	 * @return 테이블reader Bean명
	 */
	public String getTableReaderBeanNm();
	
	/**
	 * 테이블reader Bean명 저장
	 * @param tableReaderBeanNm 테이블reader Bean명
	 */
	public void setTableReaderBeanNm(String tableReaderBeanNm);
		
	/**
	 * 테이블채번사용여부 반환
	 * @return 테이블채번사용여부
	 */
	public boolean isTableNumberingUseYn();
	
	/**
	 * 테이블채번사용여부 저장
	 * @param tableNumberingUseYn 테이블채번사용여부
	 */
	public void setTableNumberingUseYn(boolean tableNumberingUseYn);
		
	/**
	 * 테이블채번BXM응용ID 반환
	 * @return 테이블채번BXM응용ID
	 */
	public String getTableNumberingBxmAppId();
	
	/**
	 * 테이블채번BXM응용ID 저장
	 * @param tableNumberingBxmAppId 테이블채번BXM응용ID
	 */
	public void setTableNumberingBxmAppId(String tableNumberingBxmAppId);
		
	/**
	 * 테이블채번bean명 반환
	 * @return 테이블채번bean명
	 */
	public String getTableNumberingBeanNm();
	
	/**
	 * 테이블채번bean명 저장
	 * @param tableNumberingBeanNm 테이블채번bean명
	 */
	public void setTableNumberingBeanNm(String tableNumberingBeanNm);
		
	/**
	 * 조직코드 반환
	 * @return 조직코드
	 */
	public String getOrgCd();
	
	/**
	 * 조직코드 저장
	 * @param orgCd 조직코드
	 */
	public void setOrgCd(String orgCd);
		
	/**
	 * 오류재처리건수 반환
	 * @return 오류재처리건수
	 */
	public int getErrRepocCnt();
	
	/**
	 * 오류재처리건수 저장
	 * @param errRepocCnt 오류재처리건수
	 */
	public void setErrRepocCnt(int errRepocCnt);
		
	/**
	 * 재처리가능오류코드 반환
	 * @return 재처리가능오류코드
	 */
	public String getReprocAbleErrCd();
	
	/**
	 * 재처리가능오류코드 저장
	 * @param reprocAbleErrCd 재처리가능오류코드
	 */
	public void setReprocAbleErrCd(String reprocAbleErrCd);
		
	/**
	 * 영업일자 반환
	 * @return 영업일자
	 */
	public String getBizDt();
	
	/**
	 * 영업일자 저장
	 * @param bizDt 영업일자
	 */
	public void setBizDt(String bizDt);
		
	/**
	 * 후행상태코드 반환
	 * @return 후행상태코드
	 */
	public String getDeferredStatusCd();
	
	/**
	 * 후행상태코드 저장
	 * @param deferredStatusCd 후행상태코드
	 */
	public void setDeferredStatusCd(String deferredStatusCd);
		
	/**
	 * 타업무후행상태코드 반환
	 * @return 타업무후행상태코드
	 */
	public String getOtherNodeMainStatusCd();
	
	/**
	 * 타업무후행상태코드 저장
	 * @param otherNodeMainStatusCd 타업무후행상태코드
	 */
	public void setOtherNodeMainStatusCd(String otherNodeMainStatusCd);
		
	/**
	 * 노드번호 반환
	 * @return 노드번호
	 */
	public int getNodeNo();
	
	/**
	 * 노드번호 저장
	 * @param nodeNo 노드번호
	 */
	public void setNodeNo(int nodeNo);
		
	/**
	 * 변경일시 반환
	 * @return 변경일시
	 */
	public String getModifyDttm();
	
	/**
	 * 변경일시 저장
	 * @param modifyDttm 변경일시
	 */
	public void setModifyDttm(String modifyDttm);
	
	/**
	 * 현재 객체를 복사한다
	 * @return 복사된 객체
	 * @throws CloneNotSupportedException 객체복사에 실패한 경우
	 */
	public IDeferredMainInfo clone() throws CloneNotSupportedException;
}
