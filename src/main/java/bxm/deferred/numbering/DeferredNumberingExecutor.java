/*
 * Runs one numbering pass for a single deferred main. It checks shutdown, the DB processor and the
 * main's flags, then looks up the target application with retries and builds a service trace
 * context on the current thread. It then calls the configured DeferredTableNumbering bean and,
 * when a business date is present, saves the last sequence and incomplete counts as work status.
 * The numbering pre/post processor brackets the work: the pre hook runs before numbering, and in
 * finally either the error hook or the normal post hook runs.
 */
package bxm.deferred.numbering;

import bxm.app.Application;
import bxm.common.ContextTrace;
import bxm.common.ServiceStatus;
import bxm.common.util.StringUtils;
import bxm.container.ApplicationContextTrace;
import bxm.container.LApplicationContext;
import bxm.container.ServiceTraceContextImpl;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.context.DeferredShutdownMode;
import bxm.deferred.data.DeferredWorkStatusInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredGuidGenerator;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.request.ContextHeader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeferredNumberingExecutor implements Runnable {

	private static Logger logger = LoggerFactory.getLogger(DeferredNumberingExecutor.class);

	private IDeferredMainInfo deferredMainInfo;

	/**
	 * Fetched once from DeferredContainer at construction and used for all three hooks.
	 */
	private INumberingPrePostProcessor iNumberingPrePostProcessor;
	
	private String mainKey;

	public DeferredNumberingExecutor(IDeferredMainInfo deferredMainInfo) {
		this.deferredMainInfo = deferredMainInfo;
		// Same "deferredId-domainId" form as the schedule key in
		// DeferredNumberingScheduledTaskRegistrar; for example, id D01 with domain 10 gives
		// "D01-10".
		this.mainKey = deferredMainInfo.getDeferredId() + "-" + deferredMainInfo.getDomainId();
		this.iNumberingPrePostProcessor = DeferredContainer.getNumberingPrePostProcessor();
	}

	@Override
	public void run() {
		logger.debug("NumberingExecutor start.");
		// These early returns happen before the try, so no pre or post hook runs.
		if (DeferredShutdownMode.isShutdown) {
			logger.debug("Because of DeferredShutdownMode.isShutdown : [{}], so numberingExecutor exit.", DeferredShutdownMode.isShutdown);
			return;
		}
		if (DeferredContainer.getDeferredDBProcessor() == null) {
			logger.debug("DeferredContainer.getDeferredDBProcessor() is null. so numberingExecutor exit.");
			return;
		}
		// A main that is not in use skips everything and falls through to the log lines at the
		// end.
		if (deferredMainInfo != null && deferredMainInfo.isUseYn()) {
			if (!deferredMainInfo.isTableNumberingUseYn()) {
				logger.warn("Deferred [{}] Numbering can not be used.", mainKey);
				return;
			}

			String callBeanName = deferredMainInfo.getTableNumberingBeanNm();
			if (StringUtils.isEmpty(callBeanName)) {
				logger.warn("Deferred [{}] Numbering baen name is null or empty.", mainKey);
				return;
			}
			
			ContextHeader cHeader = null;
			Exception exception = null;
			Application application = null;
			boolean isError = false;
			try {
				// The header class is loaded by name through the context class loader and created
				// with its no-arg constructor.
				cHeader = (ContextHeader) Thread.currentThread().getContextClassLoader().loadClass(DeferredContainer.getApplicationContainer().getRequestHeaderClassName()).newInstance();

				// Makes appCheckCnt+1 attempts and sleeps DEFERRED_SLEEP_TIME after each miss;
				// with appCheckCnt 3, that is up to 4 lookups. An exception is swallowed on every
				// attempt except the last, where it is wrapped in IllegalStateException.
				for (int ix = 0; ix <= DeferredConstants.appCheckCnt; ix++) {
					try {
						// The numbering-specific app id overrides the main's app id when it is
						// set.
						if(StringUtils.isEmpty(deferredMainInfo.getTableNumberingBxmAppId())){
							application = DeferredContainer.getApplicationContainer().lookupApplication(deferredMainInfo.getBxmAppId());
						}else{
							application = DeferredContainer.getApplicationContainer().lookupApplication(deferredMainInfo.getTableNumberingBxmAppId());		
						}

						if (application != null)
							break;
					} catch (Throwable th) {
						if (ix == DeferredConstants.appCheckCnt) {
							throw new IllegalStateException(th);
						}
					}
					Thread.sleep(DeferredUtils.DEFERRED_SLEEP_TIME);
				}

				// Reached when every attempt returned null without an exception.
				if (application == null) {
					logger.error("[{}] Application is null.", deferredMainInfo.getBxmAppId());
					throw new IllegalStateException("Application is null. Application : " + deferredMainInfo.getBxmAppId());
				}

				// Both thread-locals set here are removed again in finally.
				ApplicationContextTrace.setCurrentApplication(application);

				// The trace gets a new initial guid and uses the bean name as both service names;
				// it starts as STARTED and is moved to RUNNING just below.
				ServiceTraceContextImpl serviceTraceContextImpl = new ServiceTraceContextImpl(DeferredGuidGenerator.generateInitialGuid(), application.getApplicationName(), callBeanName, callBeanName,
						DeferredUtils.getDefaultLogLevel(application.getLogLevel()), cHeader.getUserId(), cHeader.getRemoteAddr(), ServiceStatus.STARTED, System.currentTimeMillis(), -1L, -1L, DeferredContainer
								.getApplicationContainer().getName(), DeferredContainer.getApplicationContainer().getContainerName(), DeferredContainer.getApplicationContainer().getContainerName(), DeferredContainer
								.getApplicationContainer().getSystemMode());

				serviceTraceContextImpl.setContextHeader(cHeader);
				serviceTraceContextImpl.setMessageSource(DeferredContainer.getApplicationContainer().getMessageSource());
				serviceTraceContextImpl.setCurrentStatus(ServiceStatus.RUNNING);
				serviceTraceContextImpl.setContextHeader(cHeader);
				ContextTrace.setLocalContext(serviceTraceContextImpl);

				iNumberingPrePostProcessor.numberingPreProcessor(cHeader, deferredMainInfo);
				// The bean is looked up by name and cast; a bean of another type throws
				// ClassCastException, which the catch below handles.
				DeferredTableNumbering deferredTableNumbering = (DeferredTableNumbering) LApplicationContext.getBean(callBeanName);
				
				// Numbering runs first; the two incomplete counts are read after it, so they
				// reflect its result.
				long lastSeq = deferredTableNumbering.callNumbering(deferredMainInfo);
				long incompletionNumberingCnt = deferredTableNumbering.checkIncompletionNumberingCnt(deferredMainInfo);
				long incompletionDataCnt = deferredTableNumbering.checkIncompletionDataCnt(deferredMainInfo);

				// 업무일자가 있으면 작업 상태(마지막 순번, 미완료 건수)를 저장한다.
				if (StringUtils.hasText(deferredMainInfo.getBizDt())) {

					DeferredWorkStatusInfo deferredWorkStatusInfo = new DeferredWorkStatusInfo();
					deferredWorkStatusInfo.setDeferredId(deferredMainInfo.getDeferredId());
					deferredWorkStatusInfo.setBizDt(deferredMainInfo.getBizDt());
					
					// Per-node mains store this node's number; otherwise 0 is used, so all nodes
					// share one status row.
					if(deferredMainInfo.isNodeExecYn()){
						deferredWorkStatusInfo.setNodeNo(DeferredUtils.getNodeNo());
					}else{
						deferredWorkStatusInfo.setNodeNo(0);						
					}
					
					deferredWorkStatusInfo.setLastSeq(lastSeq);
					deferredWorkStatusInfo.setIncmplNumberingCnt(incompletionNumberingCnt);
					deferredWorkStatusInfo.setIncmplDataCnt(incompletionDataCnt);

					// Works as an upsert: the row is updated if it exists, otherwise inserted.
					boolean isExist = DeferredContainer.getDeferredDBProcessor().getDeferredWorkStatusExist(deferredMainInfo, deferredWorkStatusInfo);
					if (isExist) {
						DeferredContainer.getDeferredDBProcessor().modifyDeferredWorkStatus(deferredMainInfo, deferredWorkStatusInfo);
					} else {
						DeferredContainer.getDeferredDBProcessor().putDeferredWorkStatus(deferredMainInfo, deferredWorkStatusInfo);
					}
				}
				return;
			} catch (Throwable th) {
				logger.error(th.getMessage(), th);
				isError = true;
				exception = new Exception(th);
				return;
			} finally {
				// Trace cleanup is guarded so that a failure there cannot stop the post hook from
				// running.
				try{
					ContextTrace.removeLocalContext();
					ApplicationContextTrace.removeCurrentApplication();					
				}catch(Throwable th){
					logger.error(th.getMessage(), th);					
				}
				
				if (isError) {
					// cHeader is still null here if the header could not be created.
					iNumberingPrePostProcessor.numberingErrorPostProcessor(cHeader, deferredMainInfo, exception);
				} else {
					iNumberingPrePostProcessor.numberingPostProcessor(cHeader, deferredMainInfo);
				}
				exception = null;
			}
		}
		// Reached only when the main info is null or not in use.
		if (deferredMainInfo == null) {
			logger.info("Deferred Main Info [{}] is null.", mainKey);
		} else {
			logger.info("Deferred Main Info [{}] can not be used.", mainKey);
		}
	}
}
