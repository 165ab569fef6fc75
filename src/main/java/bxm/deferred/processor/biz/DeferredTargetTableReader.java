package bxm.deferred.processor.biz;

import bxm.deferred.data.IDeferredMainInfo;

/**
 * <PRE>
 * 1. ClassName	: DeferredTargetTableReader.java
 * 2. FileName	: DeferredTargetTableReader.java
 * 3. Package	: bxm.deferred.processor.biz
 * 4. Comment	: 대상 테이블에 연기업무 결과가 있는지를 확인하는 디비 접근 오브젝트
 * </PRE>
 */
public interface DeferredTargetTableReader {
	/**
	 * <PRE>
	 * 1. MethodName	: readTableInfo
	 * 2. ClassName		: DeferredTargetTableReader
	 * 3. Commnet		: 대상 테이블 정보를 읽는 메서드
	 * </PRE>
	 *   @return DeferredServiceExecInfo - 연기 처리 업무의 결과를 담은 연기업무실행정보 오브젝트
	 *   @param mainInfo - 연기업무 정보
	 *   @param seq - 일련번호
	 */
	public DeferredServiceExecInfo readTableInfo(IDeferredMainInfo mainInfo, long seq);
}
