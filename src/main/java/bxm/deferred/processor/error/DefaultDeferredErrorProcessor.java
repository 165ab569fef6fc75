/*
 * Re-runs logged errors. Each main that is in use and has an open error log gets an error-executor
 * slot under its key, and the error exec for that slot is fetched and skipped once its log reaches
 * the maximum error count. A short transaction then locks or creates the exec row and marks the
 * log re-proceeding. The service runs only after that commit, and its outcome is written back. The
 * outer finally releases the slot on every path, including each continue.
 */
package bxm.deferred.processor.error;

import bxm.deferred.container.DeferredContainer;
import bxm.deferred.container.DeferredServiceExecutor;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.processor.IDeferredDBProcessor;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredRun;
import bxm.deferred.sys.utils.DeferredUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredErrorProcessor.java
 * 2. FileName	: DefaultDeferredErrorProcessor.java
 * 3. Package	: bxm.deferred.processor.error
 * 4. Comment	: 오류 로그의 순번을 재처리 한도까지 다시 수행하는 기본 오류 프로세서
 * </PRE>
 */
public class DefaultDeferredErrorProcessor extends DeferredErrorProcessor {

	private static Logger logger = LoggerFactory.getLogger(DefaultDeferredErrorProcessor.class);

	@Override
	public void beforeExecuteDeferredErrorProcessor() {
		logger.debug("DefaultDeferredErrorProcessor before...");
	}

	/**
	 * <PRE>
	 * 1. MethodName	: doExecuteDeferredErrorProcessor
	 * 2. ClassName		: DefaultDeferredErrorProcessor
	 * 3. Commnet		: 사용중이고 미처리 오류가 있는 메인마다 가장 오래된 오류를 재처리
	 * </PRE>
	 *   @return void
	 */
	@Override
	public void doExecuteDeferredErrorProcessor() {
		IDeferredDBProcessor dbProcessor = DeferredContainer.getDeferredDBProcessor();
		for (IDeferredMainInfo deferredMainInfo : dbProcessor.getDeferredMainInfo()) {
			if (!deferredMainInfo.isUseYn() || !dbProcessor.isDeferredErrorExistLog(deferredMainInfo))
				continue;
			// The key joins the deferred ID and the domain ID, so deferred STOP in domain TEST
			// gives STOP-TEST.
			String mainKey = deferredMainInfo.getDeferredId() + "-" + deferredMainInfo.getDomainId();
			// Asks for one slot. The number returned becomes the parallel sequence of the error
			// exec, and zero or less means no slot was given.
			int procNum = DeferredRun.addErrorExecutor(mainKey, 1);
			try {
				if (procNum <= 0)
					continue;
				IDeferredExecInfo deferredExecInfo = dbProcessor.getDeferredErrLogError(deferredMainInfo, procNum, DeferredConstants.EXEC_PROC_ERROR_EXECUTOR);
				// Skips when no error exec is returned or when the log has reached its maximum
				// error count, so that error is not run again.
				if (deferredExecInfo == null || dbProcessor.isDeferredErrorLogMaxErrCnt(deferredMainInfo, deferredExecInfo))
					continue;
				// Lock the error exec row, mark the error RE_PROCEEDING
				Connection connLock = null;
				PreparedStatement pstmt = null;
				try {
					connLock = DeferredUtils.getConnection();
					// With auto-commit off, the NOWAIT lock is held until commit, so the exec
					// write and the re-proceeding mark are committed together.
					connLock.setAutoCommit(false);
					pstmt = dbProcessor.getDeferredExecLockNowait(deferredMainInfo, deferredExecInfo, connLock);
					// A row in the lock result means the exec row exists and is now locked, so it
					// is updated; with no row, a new exec row is inserted.
					if (pstmt.getResultSet().next())
						dbProcessor.modifyDeferredExecMain(deferredMainInfo, deferredExecInfo, connLock);
					else
						dbProcessor.putDeferredExec(deferredMainInfo, deferredExecInfo, connLock);
					dbProcessor.modifyDeferredErrlogReProceeding(deferredMainInfo, deferredExecInfo, connLock);
					connLock.commit();
				} catch (Exception e) {
					// Any failure here, including a lock held elsewhere, drops this main for the
					// current pass without running the service.
					logger.debug("Error exec busy [{}]/[{}] : {}", mainKey, procNum, e.getMessage());
					continue;
				} finally {
					DeferredUtils.closeDbConn(connLock, pstmt, null);
				}
				try {
					// The service runs after the lock connection is closed, so the row lock is not
					// held for the length of the service.
					DeferredServiceExecutor.execute(deferredMainInfo, deferredExecInfo, procNum);
					deferredExecInfo.setDeferredStatusCd(DeferredConstants.EXEC_STATUS_COMPLETE);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					deferredExecInfo.setDeferredStatusCd(DeferredConstants.EXEC_STATUS_ERROR);
				}
				// Writes COMPLETE or ERROR in a separate step, after the lock transaction has
				// ended.
				dbProcessor.modifyDeferredExecStatus(deferredMainInfo, deferredExecInfo);
				// No open error left: ERROR_STOP main back to WAITING
				if (DeferredConstants.EXEC_STATUS_COMPLETE.equals(deferredExecInfo.getDeferredStatusCd())
						&& !dbProcessor.isDeferredErrorExistLog(deferredMainInfo))
					dbProcessor.modifyDeferredMainStatusRunErrComplete(deferredMainInfo);
			} finally {
				// Runs after every slot request, including a refused one and each continue, so the
				// executor count returns to its value before this main.
				DeferredRun.removeErrorExecutor(mainKey, procNum);
			}
		}
	}

	@Override
	public void afterExecuteDeferredErrorProcessor() {
		logger.debug("DefaultDeferredErrorProcessor after...");
	}
}
