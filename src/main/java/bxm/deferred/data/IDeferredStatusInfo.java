package bxm.deferred.data;

/**
 * 정보를 관리하기 위한 인터페이스
 * 
 */
public interface IDeferredStatusInfo extends Cloneable {
	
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
	 * 현재 객체를 복사한다
	 * @return 복사된 객체
	 * @throws CloneNotSupportedException 객체복사에 실패한 경우
	 */
	public IDeferredStatusInfo clone() throws CloneNotSupportedException;
}
