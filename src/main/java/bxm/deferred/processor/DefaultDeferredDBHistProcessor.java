/*
 * Appends one DEFERRED_EXEC_HIST row per finished exec, with the end time taken as now. Two system
 * properties can turn this off, and a skipped call returns 0.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredUtils;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredDBHistProcessor.java
 * 2. FileName	: DefaultDeferredDBHistProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 실행 이력(DEFERRED_EXEC_HIST) 등록; deferred.hist.reg=false 이면 미등록,
 *            	  deferred.hist.error.skip=true 이면 오류 실행 미등록
 * </PRE>
 */
public class DefaultDeferredDBHistProcessor implements IDeferredDBHistProcessor {

	@Override
	public int putDeferredExecHist(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo e) {
		// Registration stops only for a value equal to "false" ignoring case, so an unset property
		// still registers; skipping errors needs a value that parseBoolean reads as true.
		if ("false".equalsIgnoreCase(System.getProperty(DEFERRED_HIST_REG)) || (Boolean.parseBoolean(System.getProperty(DEFERRED_HIST_ERROR_SKIP))
				&& DeferredConstants.EXEC_STATUS_ERROR.equals(e.getDeferredStatusCd())))
			return 0;
		return DeferredJdbc.update(null, "INSERT INTO DEFERRED_EXEC_HIST (DEFERRED_ID, BIZ_DT, NODE_NO, PARLL_PROC_SEQ, DEFERRED_STATUS_CD, START_SEQ,"
				+ " END_SEQ, ERR_SEQ, START_DTTM, END_DTTM, ERR_CD, ERR_MSG_CTT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				deferredMainInfo.getDeferredId(), e.getBizDt(), e.getNodeNo(), e.getParllProcSeq(), e.getDeferredStatusCd(), e.getStartSeq(),
				e.getEndSeq(), e.getErrSeq(), e.getStartDttm(), DeferredUtils.getCurrentSystemTime(), e.getErrCd(), e.getErrMsgCtt());
	}
}
