/*
 * Runs one deferred work unit described by a main-info and an exec-info record. Depending on the
 * service process code, it either runs the service once for each sequence number from start to
 * end, or runs it once for the whole range. Both paths follow the same steps: build a context
 * header from a configured class name, look up the deployed application, and put a trace context
 * on the thread. Then they call the pre-processor and the service, followed by either the error
 * post-processors or the normal ones. In each case the static DeferredPostProcessor runs first and
 * the container's processor second. Work runs in JTA REQUIRES_NEW transactions, and the
 * transaction code decides whether one transaction spans the run or each sequence gets its own.
 */
package bxm.deferred.container;

import bxm.app.Application;
import bxm.common.ContextTrace;
import bxm.common.ServiceStatus;
import bxm.container.ApplicationContextTrace;
import bxm.container.ServiceTraceContextImpl;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.processor.DeferredPostProcessor;
import bxm.deferred.processor.IDeferredPrePostProcessor;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredGuidGenerator;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.omm.root.IOmmObject;
import bxm.request.ContextHeader;
import bxm.transaction.PlatformTransactionManager;
import bxm.transaction.Propagation;
import bxm.transaction.TransactionAttributes;
import bxm.transaction.TransactionManagerFactory;
import bxm.transaction.TransactionStatus;

import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeferredServiceExecutor {
	
	private static Logger logger = LoggerFactory.getLogger(DeferredServiceExecutor.class);

	/**
	 * The service process code chooses the path, and an unknown code is logged and rejected with
	 * IllegalArgumentException. The error count returned by the per-sequence path is not passed on
	 * to the caller.
	 */
	public static void execute(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, int procNum)
	throws Exception {
		String svcProcCd = deferredMainInfo.getSvcProcCd();
		if (DeferredConstants.SVC_PROC_ONE.equals(svcProcCd)) {
			executeDeferredServicePerSeq(deferredMainInfo, deferredExecInfo, procNum);
		} else if (DeferredConstants.SVC_PROC_ALL.equals(svcProcCd)) {
			executeDeferredServiceAllSeqAtOnce(deferredMainInfo, deferredExecInfo, procNum);
		} else {
			logger.error("Invalid SvcProcCd [{}]", svcProcCd);
			throw new IllegalArgumentException("Invalid SvcProcCd.");
		}
	}
	
	/**
	 * Returns how many sequences failed, counting failed commits, but only when no exception
	 * escapes. The starting sequence depends on the mode. Under MAIN_TRAN_ALL it is always the
	 * start sequence. Otherwise a rerun of an error resumes at the error sequence, and any other
	 * run resumes at the recorded current sequence if one is set. For example, with start 1, end
	 * 10 and a current sequence of 4, sequences 4 to 10 are run.
	 */
	private static int executeDeferredServicePerSeq(
			IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo,
			int procNum) throws Exception {

		int errorCount = 0;
		TransactionStatus status = null;
		PlatformTransactionManager tm = null;
		boolean isError = false;
		try {
			IDeferredPrePostProcessor deferredPrePostProcessor = DeferredContainer.getDeferredPrePostProcessor();
			long procSeq = deferredExecInfo.getStartSeq();
			// One transaction covers the whole loop. The outer finally commits or rolls it back
			// according to isError as the last handled sequence left it.
			if (DeferredConstants.MAIN_TRAN_ALL.equals(deferredMainInfo.getDeferredTranCd())) {
				tm = TransactionManagerFactory.getPlatformJtaTransactionManager();
				TransactionAttributes attributes = TransactionAttributes.defaultTransactionAttributes();
				attributes.setPropagationAttribute(Propagation.REQUIRES_NEW);
				status = tm.getTransaction(attributes);
			} else {
				if (deferredExecInfo.isErrExec()) {
					procSeq = deferredExecInfo.getErrSeq();
				} else {
					// A null or zero current sequence means no progress was recorded, so the run
					// keeps the start sequence.
					if (deferredExecInfo.getCurrSeq() != null && deferredExecInfo.getCurrSeq() != 0) {
						procSeq = deferredExecInfo.getCurrSeq();
					}
				}
			}
			// The end sequence is inclusive. If start is greater than end, nothing runs and the
			// method returns 0.
			while (procSeq <= deferredExecInfo.getEndSeq()) {
				ContextHeader cHeader = null;
				Exception exception = null;
				Application application = null;
				// Reset for each sequence so that an earlier skipped error does not mark this one
				// as failed.
				isError = false;
				try {
					// Under MAIN_TRAN_ONE each sequence opens its own transaction, before its
					// progress is recorded. The finally below ends it.
					if (DeferredConstants.MAIN_TRAN_ONE.equals(deferredMainInfo.getDeferredTranCd())) {
						tm = TransactionManagerFactory.getPlatformJtaTransactionManager();
						TransactionAttributes attributes = TransactionAttributes.defaultTransactionAttributes();
						attributes.setPropagationAttribute(Propagation.REQUIRES_NEW);
						status = tm.getTransaction(attributes);
					}
					// Records the sequence about to run, which is the value a later resumed run
					// reads back as its starting point.
					deferredExecInfo.setCurrSeq(procSeq);
					DeferredContainer.getDeferredDBProcessor().modifyDeferredExecCurrProcSeq(deferredMainInfo, deferredExecInfo, null);
					// The header is created by reflection through the thread's context class
					// loader, so the configured class needs an accessible no-argument constructor.
					cHeader = (ContextHeader) Thread.currentThread().getContextClassLoader().
							loadClass(DeferredContainer.getApplicationContainer().getRequestHeaderClassName()).newInstance();
					application = DeferredContainer.lookupDeployedApplication(
							deferredMainInfo.getBxmAppId(), true);
					ApplicationContextTrace.setCurrentApplication(application);
					// A new trace context with a fresh GUID is built for every sequence.
					ServiceTraceContextImpl serviceTraceContextImpl = new ServiceTraceContextImpl(
							DeferredGuidGenerator.generateInitialGuid(), application.getApplicationName(),
							deferredMainInfo.getSvcNm(), deferredMainInfo.getOpNm(),
							DeferredUtils.getDefaultLogLevel(application.getLogLevel()),
							cHeader.getUserId(), cHeader.getRemoteAddr(), ServiceStatus.STARTED,
							System.currentTimeMillis(), -1, -1, DeferredContainer.getName(),
							DeferredContainer.getContainerName(), DeferredContainer.getContainerName(),
							DeferredContainer.getSystemMode());
					serviceTraceContextImpl.setContextHeader(cHeader);
					serviceTraceContextImpl.setMessageSource(DeferredContainer.getMessageSource());
					serviceTraceContextImpl.setCurrentStatus(ServiceStatus.RUNNING);
					serviceTraceContextImpl.setOperationStartedTime(System.currentTimeMillis());
					serviceTraceContextImpl.setNodeName(DeferredContainer.getContainerName());
					// Overwrites the remote address taken from the header with this host's own
					// address.
					serviceTraceContextImpl.setRemoteAddr(InetAddress.getLocalHost().getHostAddress());
					// The context stays on the thread after this sequence. The next sequence
					// replaces it, and only the outer finally removes it.
					ContextTrace.setLocalContext(serviceTraceContextImpl);
					// The pre-processor is given the current sequence and returns the object that
					// is passed to the service as its input.
					IOmmObject iOmmObject = deferredPrePostProcessor.deferredPreProcessor(cHeader, application,
							serviceTraceContextImpl, deferredMainInfo, deferredExecInfo, procSeq);
					if (logger.isTraceEnabled()) {
						logger.trace("Deferred Execute start ..... [{}]/[{}]/[{}]/[{}]/[{}]",
								deferredExecInfo.getDeferredId(), deferredExecInfo.getBizDt(),
								deferredExecInfo.getStartSeq(), deferredExecInfo.getEndSeq(), procSeq);
					}
					deferredPrePostProcessor.executeDeferredService(cHeader, serviceTraceContextImpl, deferredMainInfo, iOmmObject);
					if (logger.isTraceEnabled()) {
						logger.trace("Deferred Execute end ..... [{}]/[{}]/[{}]/[{}]/[{}]",
								deferredExecInfo.getDeferredId(), deferredExecInfo.getBizDt(),
								deferredExecInfo.getStartSeq(), deferredExecInfo.getEndSeq(), procSeq);
					}
				} catch (Exception e) {
					// The loop continues past a failure only when skipping is on and stopping is
					// off. Otherwise the exception is rethrown, but the finally still rolls back
					// the transaction and runs the error post-processors before it propagates.
					errorCount++;
					logger.error(e.getMessage(), e);
					isError = true;
					exception = e;
					if (deferredMainInfo.isErrStopYn() || !deferredMainInfo.isErrSkipYn()) {
						throw e;
					}
				} catch (Throwable th) {
					// A Throwable that is not an Exception is wrapped, so that the error
					// post-processors and callers always receive an Exception.
					errorCount++;
					logger.error(th.getMessage(), th);
					isError = true;
					exception = new Exception(th);
					if (deferredMainInfo.isErrStopYn() || !deferredMainInfo.isErrSkipYn()) {
						throw exception;
					}
				} finally {
					try {
						// In per-sequence mode each sequence has its own REQUIRES_NEW transaction,
						// finished here before the post-processors run. A failed commit makes the
						// sequence an error, as a failed service does.
						if (DeferredConstants.MAIN_TRAN_ONE.equals(deferredMainInfo.getDeferredTranCd())
								&& status != null && !status.isCompleted()) {
							if (isError)
								tm.rollback(status);
							else
								tm.commit(status);
						}
					} catch (Throwable th) {
						// An exception from commit or rollback is counted only if the sequence had
						// not already failed, so each sequence adds at most one to the count.
						logger.error(th.getMessage(), th);
						if (!isError) {
							errorCount++;
							isError = true;
							exception = new Exception(th);
						}
					}
					if (isError) {
						// Stores the failing sequence so that a later error rerun resumes from it.
						deferredExecInfo.setErrSeq(procSeq);
						DeferredPostProcessor.deferredErrorPostProcessor(cHeader, deferredMainInfo, deferredExecInfo, exception, procNum);
						deferredPrePostProcessor.deferredErrorPostProcessor(cHeader, deferredMainInfo, deferredExecInfo, exception, procNum);
					} else {
						DeferredPostProcessor.deferredPostProcessor(cHeader, deferredMainInfo, deferredExecInfo);
						deferredPrePostProcessor.deferredPostProcessor(cHeader, deferredMainInfo, deferredExecInfo);
					}
					// A failed commit stops the loop under the same rule as a failed service.
					if (isError && (deferredMainInfo.isErrStopYn() || !deferredMainInfo.isErrSkipYn()))
						throw exception;
					// Example with start 1 and end 3, skipping on and stopping off: sequence 2
					// fails, giving an error count of 1 and an error sequence of 2, and then
					// sequence 3 still runs.
					exception = null;
					procSeq++;
				}
			}
		} finally {
			// Cleanup failures are only logged, so the MAIN_TRAN_ALL transaction below is still
			// ended.
			try {
				ContextTrace.removeLocalContext();
				ApplicationContextTrace.removeCurrentApplication();
			} catch (Throwable th) {
				logger.error(th.getMessage(), th);
			}
			// The transaction is ended only if it was opened and has not already completed.
			if (DeferredConstants.MAIN_TRAN_ALL.equals(deferredMainInfo.getDeferredTranCd())
					&& status != null && !status.isCompleted()) {
				if (isError)
					tm.rollback(status);
				else
					tm.commit(status);
			}
		}
		return errorCount;
	}
	
	/**
	 * Handles the whole range as one unit. The pre-processor is given a null sequence, and a
	 * failure records the start sequence as the error sequence. Either transaction code opens one
	 * REQUIRES_NEW transaction around the run. Any other code runs with no transaction.
	 */
	private static void executeDeferredServiceAllSeqAtOnce(
			IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo,
			int procNum) throws Exception {

		TransactionStatus status = null;
		PlatformTransactionManager tm = null;
		boolean isError = false;
		try {
			IDeferredPrePostProcessor deferredPrePostProcessor = DeferredContainer.getDeferredPrePostProcessor();
			if (DeferredConstants.MAIN_TRAN_ALL.equals(deferredMainInfo.getDeferredTranCd())
					|| DeferredConstants.MAIN_TRAN_ONE.equals(deferredMainInfo.getDeferredTranCd())) {
				tm = TransactionManagerFactory.getPlatformJtaTransactionManager();
				TransactionAttributes attributes = TransactionAttributes.defaultTransactionAttributes();
				attributes.setPropagationAttribute(Propagation.REQUIRES_NEW);
				status = tm.getTransaction(attributes);
			}
			ContextHeader cHeader = null;
			Exception exception = null;
			Application application = null;
			try {
				// Unlike the per-sequence path, the header class name here is read directly from
				// DeferredContainer.
				cHeader = (ContextHeader) Thread.currentThread().getContextClassLoader().
						loadClass(DeferredContainer.getRequestHeaderClassName()).newInstance();
				application = DeferredContainer.lookupDeployedApplication(
						deferredMainInfo.getBxmAppId(), true);
				ApplicationContextTrace.setCurrentApplication(application);
				ServiceTraceContextImpl serviceTraceContextImpl = new ServiceTraceContextImpl(
						DeferredGuidGenerator.generateInitialGuid(), application.getApplicationName(),
						deferredMainInfo.getSvcNm(), deferredMainInfo.getOpNm(),
						DeferredUtils.getDefaultLogLevel(application.getLogLevel()),
						cHeader.getUserId(), cHeader.getRemoteAddr(), ServiceStatus.STARTED,
						System.currentTimeMillis(), -1, -1, DeferredContainer.getName(),
						DeferredContainer.getContainerName(), DeferredContainer.getContainerName(),
						DeferredContainer.getSystemMode());
				serviceTraceContextImpl.setContextHeader(cHeader);
				serviceTraceContextImpl.setMessageSource(DeferredContainer.getMessageSource());
				serviceTraceContextImpl.setCurrentStatus(ServiceStatus.RUNNING);
				serviceTraceContextImpl.setOperationStartedTime(System.currentTimeMillis());
				serviceTraceContextImpl.setNodeName(DeferredContainer.getContainerName());
				serviceTraceContextImpl.setRemoteAddr(InetAddress.getLocalHost().getHostAddress());
				ContextTrace.setLocalContext(serviceTraceContextImpl);
				IOmmObject iOmmObject = deferredPrePostProcessor.deferredPreProcessor(cHeader, application,
						serviceTraceContextImpl, deferredMainInfo, deferredExecInfo, null);
				if (logger.isTraceEnabled()) {
					logger.trace("Deferred Execute start ..... [{}]/[{}]/[{}]/[{}]",
							deferredExecInfo.getDeferredId(), deferredExecInfo.getBizDt(),
							deferredExecInfo.getStartSeq(), deferredExecInfo.getEndSeq());
				}
				deferredPrePostProcessor.executeDeferredService(cHeader, serviceTraceContextImpl, deferredMainInfo, iOmmObject);
				if (logger.isTraceEnabled()) {
					logger.trace("Deferred Execute end ..... [{}]/[{}]/[{}]/[{}]",
							deferredExecInfo.getDeferredId(), deferredExecInfo.getBizDt(),
							deferredExecInfo.getStartSeq(), deferredExecInfo.getEndSeq());
				}
			} catch (Exception e) {
				// No error count is kept on this path. When skipping is allowed, the failure is
				// absorbed and the method returns normally after the error post-processors have
				// run and the transaction has been rolled back.
				isError = true;
				logger.error(e.getMessage(), e);
				exception = e;
				if (deferredMainInfo.isErrStopYn() || !deferredMainInfo.isErrSkipYn()) {
					throw e;
				}
			} catch (Throwable th) {
				isError = true;
				logger.error(th.getMessage(), th);
				exception = new Exception(th);
				if (deferredMainInfo.isErrStopYn() || !deferredMainInfo.isErrSkipYn()) {
					throw exception;
				}
			} finally {
				// Runs whether or not the exception was rethrown, so the error post-processors
				// always see the failure.
				if (isError) {
					deferredExecInfo.setErrSeq(deferredExecInfo.getStartSeq());
					DeferredPostProcessor.deferredErrorPostProcessor(cHeader, deferredMainInfo, deferredExecInfo, exception, procNum);
					deferredPrePostProcessor.deferredErrorPostProcessor(cHeader, deferredMainInfo, deferredExecInfo, exception, procNum);
				} else {
					DeferredPostProcessor.deferredPostProcessor(cHeader, deferredMainInfo, deferredExecInfo);
					deferredPrePostProcessor.deferredPostProcessor(cHeader, deferredMainInfo, deferredExecInfo);
				}
				exception = null;
			}
		} finally {
			try {
				ContextTrace.removeLocalContext();
				ApplicationContextTrace.removeCurrentApplication();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// A single isError flag decides between commit and rollback, because the whole range
			// ran in one service call.
			if (DeferredConstants.MAIN_TRAN_ALL.equals(deferredMainInfo.getDeferredTranCd())
					|| DeferredConstants.MAIN_TRAN_ONE.equals(deferredMainInfo.getDeferredTranCd())) {
				if (status != null && !status.isCompleted()) {
					if (isError)
						tm.rollback(status);
					else
						tm.commit(status);
				}
			}
		}
	}
	
}
