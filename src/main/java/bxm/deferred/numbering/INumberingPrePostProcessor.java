package bxm.deferred.numbering;

import bxm.deferred.data.IDeferredMainInfo;
import bxm.request.ContextHeader;

/**
 * 테이블 번호채번 처리 전 후처리
 * @brief 테이블 번호채번 처리 전 후처리
 */
public interface INumberingPrePostProcessor {
	
	/**
	 * 전처리 
	 * @param cHeader (ContextHeader)- ContextHeader
	 * @param deferredMainInfo (IDeferredMainInfo)- IDeferredMainInfo
	 */
	public void numberingPreProcessor(ContextHeader cHeader, IDeferredMainInfo deferredMainInfo);
	
	/**
	 * 후처리 
	 * @param cHeader (ContextHeader)- ContextHeader
	 * @param deferredMainInfo (IDeferredMainInfo)- IDeferredMainInfo
	 */
	public void numberingPostProcessor(ContextHeader cHeader, IDeferredMainInfo deferredMainInfo);

	/**
	 * 오류 후처리 
	 * @param cHeader (ContextHeader)- ContextHeader
	 * @param deferredMainInfo (IDeferredMainInfo)- IDeferredMainInfo
	 * @param exception (Exception)- 예외 Exception
	 */
	public void numberingErrorPostProcessor(ContextHeader cHeader, IDeferredMainInfo deferredMainInfo, Exception exception);
}
