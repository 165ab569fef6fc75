/*
 * Starts the deferred main loop and the error loop on separately named scheduler threads, each
 * only when its DeferredConstants run flag is true. Only the main loop's registrar is kept in a
 * static field, so release destroys that loop and calls DefaultDeferredMain.release, while the
 * error loop's registrar is referenced only by its own task.
 */
package bxm.deferred.schedule;

import bxm.common.event.scheduling.PeriodicTrigger;
import bxm.common.event.scheduling.ScheduledTaskRegistrar;
import bxm.common.util.concurrent.NamedExecutors;
import bxm.container.ApplicationContainer;
import bxm.deferred.context.DeferredShutdownMode;
import bxm.deferred.main.DefaultDeferredErrorMain;
import bxm.deferred.main.DefaultDeferredMain;
import bxm.deferred.sys.utils.DeferredConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * 1. ClassName	: DeferredMainScheduler.java
 * 2. FileName	: DeferredMainScheduler.java
 * 3. Package	: bxm.deferred.schedule
 * 4. Comment	: 연기파일럿 메인의 스케쥴링 타이머 및 스래드를 기동 처리하는 클래스
 * </PRE>
 */
public class DeferredMainScheduler {

	private static Logger logger = LoggerFactory.getLogger(DeferredMainScheduler.class);

	private static ScheduledTaskRegistrar deferredMainScheduledTaskRegistrar;

	/**
	 * <PRE>
	 * 1. MethodName	: startManagement
	 * 2. ClassName		: DeferredMainScheduler
	 * 3. Commnet		: 연기메인을 스래드풀에 등록하고 재기동을 가능하게 하는 메서드 (환경변수(deferred.processor.run)로 기동여부 설정)
	 * </PRE>
	 *   @return void
	 *   @param appContainer
	 */
	public static void startManagement(ApplicationContainer appContainer) {
		try {
			if(DeferredConstants.deferredProcessorRun) {
				DeferredShutdownMode.loadShutdownMode();
				// Initialization completes and the flag is raised before the task is registered,
				// so no run is scheduled against an uninitialized main.
				DefaultDeferredMain.initialize(appContainer);
				DefaultDeferredMain.initialize = true;
	
				deferredMainScheduledTaskRegistrar = new ScheduledTaskRegistrar();
				deferredMainScheduledTaskRegistrar.addTriggerTask(new DefaultDeferredMain(), new PeriodicTrigger(DeferredConstants.deferredMainIntervalTime));
				deferredMainScheduledTaskRegistrar.start(NamedExecutors.namedPrivilegedThreadFactory("DefaultDeferredMain"));
			}

			if(DeferredConstants.deferredErrorProcessorRun) {
				ScheduledTaskRegistrar errorScheduledTaskRegistrar = new ScheduledTaskRegistrar();
				// The error registrar is passed into its own task and uses a fixed period of
				// 30000, not the configurable main interval.
				errorScheduledTaskRegistrar.addTriggerTask(new DefaultDeferredErrorMain(errorScheduledTaskRegistrar), new PeriodicTrigger(30000L));
				errorScheduledTaskRegistrar.start(NamedExecutors.namedPrivilegedThreadFactory("DeferredErrorProcessor"));
			}
		}
		catch (Exception e) {
			// A failure also skips the error-loop setup if it had not run yet; release then stops
			// any main loop already started.
			logger.error(e.getMessage(), e);
			release();
		}
	}

	/**
	 * <PRE>
	 * 1. MethodName	: release
	 * 2. ClassName		: DeferredMainScheduler
	 * 3. Commnet		: 연기파일럿 스래드 자원을 종료하는 메서드
	 * </PRE>
	 *   @return void
	 */
	public static void release() {
		if (deferredMainScheduledTaskRegistrar != null) {
			deferredMainScheduledTaskRegistrar.destroy();
		}
		
		DefaultDeferredMain.release();
	}
}
