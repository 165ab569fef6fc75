package bxm.deferred.numbering;

import bxm.deferred.data.IDeferredMainInfo;

/**
 * 테이블 번호채번
 * @brief 테이블 번호채번
 */
public interface DeferredTableNumbering {
	
	/**
	 * 테이블 번호채번
	 * @param deferredMain (IDeferredMainInfo)- IDeferredMainInfo
	 * @return (long)- 채번 건수
	 */
	public long callNumbering(IDeferredMainInfo deferredMain);
	
	/**
	 * 채번 미완료 건수
	 * @param deferredMain (IDeferredMainInfo)- IDeferredMainInfo
	 * @return (long)- 채번 미완료 조회 건수
	 */
	public long checkIncompletionNumberingCnt(IDeferredMainInfo deferredMain);
	
	/**
	 * 미완료 데이터 존재 건수
	 * @param deferredMain (IDeferredMainInfo)- IDeferredMainInfo
	 * @return (long)- 미완료 데이터 조회 건수
	 */
	public long checkIncompletionDataCnt(IDeferredMainInfo deferredMain);

}
