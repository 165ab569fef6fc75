package bxm.deferred.sys.utils;

import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.request.ContextHeader;

/**
 * Back end that DeferredUtils looks up from DeferredContainer and delegates business date, end
 * decisions, GUIDs and status updates to.
 */
public interface IDeferredUtils 
{

	// 현재 업무 날짜 획득
	String loadBizDt();
	
	// 종료 유무 판단
	boolean isApEndYn(IDeferredMainInfo deferredMainInfo);
	  
	// guid 획득
	String getGuid(ContextHeader header);
	
	// 종료 유무 판단 2
	void decideApEndYn(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo);

	//작업 상태 업데이트
	int updateMainStatus(String destStatus, IDeferredMainInfo deferredMainInfo);
	
	//작업 상태 업데이트
	int updateMainStatusIfPossible(String sourceStatus, String destStatus, IDeferredMainInfo deferredMainInfo);

	//실행시간 이력쌓기
	int putDeferredStatusHistoryIfPossible(int result, IDeferredMainInfo deferredMainInfo, int procNum);

	//실행시간 간격 적용하기
	void applyProcessorExecutionInterval(IDeferredMainInfo deferredMainInfo);
}
