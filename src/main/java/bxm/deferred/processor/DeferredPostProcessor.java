package bxm.deferred.processor;

import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.DeferredErrorLogInfo;
import bxm.deferred.data.IDeferredErrorLogInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.request.ContextHeader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 지연 서비스 후처리
 * @brief 지연 서비스 후처리
 */
public class DeferredPostProcessor {
	private static Logger logger = LoggerFactory.getLogger(DeferredPostProcessor.class);
	
	/**
	 * 지연 서비스 후처리
	 * @param cHeader (ContextHeader)- context header
	 * @param deferredMainInfo (IDeferredMainInfo)- main info
	 * @param deferredExecInfo (IDeferredExecInfo)- exec info
	 */
	public static void deferredPostProcessor(ContextHeader cHeader, IDeferredMainInfo deferredMainInfo,IDeferredExecInfo deferredExecInfo) {
		// 에러 로그에 대해 정상 처리 건에 대한 업데이트 처리
		if(deferredExecInfo.isErrExec()) {
	        // Builds an error log entry marking an earlier failed run as completed normally; it
	        // runs only for error re-executions.
	        IDeferredErrorLogInfo deferredErrorLogInfo = new DeferredErrorLogInfo();
	        deferredErrorLogInfo.setDeferredId(deferredExecInfo.getDeferredId());
	        deferredErrorLogInfo.setNodeNo(deferredExecInfo.getNodeNo());
	        deferredErrorLogInfo.setBizDt(deferredExecInfo.getBizDt());
	        deferredErrorLogInfo.setErrProcStatusCd(DeferredConstants.ERROR_PROC_STATUS_COMPLETE);
	        // Single-processing uses the current sequence and full-processing uses the error
	        // sequence; any other code leaves errSeq unset.
	        if(DeferredConstants.SVC_PROC_ONE.equals(deferredMainInfo.getSvcProcCd()))
				deferredErrorLogInfo.setErrSeq(deferredExecInfo.getCurrSeq());
	        else if (DeferredConstants.SVC_PROC_ALL.equals(deferredMainInfo.getSvcProcCd()))	// 전체 처리의 경우 오류 순번 사용
	        	deferredErrorLogInfo.setErrSeq(deferredExecInfo.getErrSeq());
	        deferredErrorLogInfo.setStartSeq(deferredExecInfo.getStartSeq());
	        deferredErrorLogInfo.setEndSeq(deferredExecInfo.getEndSeq());
			deferredErrorLogInfo.setErrGuid(DeferredUtils.getGuid(cHeader));
	        deferredErrorLogInfo.setProcEndDttm(DeferredUtils.getCurrentSystemTime());
			// Error code and message are reset to empty strings, so the completed entry carries no
			// earlier error text.
			deferredErrorLogInfo.setErrCd("");
			deferredErrorLogInfo.setErrMsgCtnt("");
			// The false flag marks this as a normal completion rather than an error record.
			DeferredContainer.getDeferredDBProcessor().modifyDeferredErrLogNormal(deferredMainInfo, deferredErrorLogInfo,false);	//에러정보 관리 아님 
		}
	}
	
	/**
	 * 지연 서비스 예외 처리
	 * @param cHeader (ContextHeader)- context header
	 * @param deferredMainInfo (IDeferredMainInfo)- main info
	 * @param deferredExecInfo (IDeferredExecInfo)- exec info
	 * @param exception (Exception)- exception		처리 미호출
	 * @param procNum (int)- process number
	 * @return IDeferredErrorLogInfo
	 */
	public static IDeferredErrorLogInfo deferredErrorPostProcessor(ContextHeader cHeader, IDeferredMainInfo deferredMainInfo,IDeferredExecInfo deferredExecInfo, Exception exception, int procNum) {
		// Always returns null and uses none of its arguments, so callers must handle a null
		// result.
		return null;
	}
}
