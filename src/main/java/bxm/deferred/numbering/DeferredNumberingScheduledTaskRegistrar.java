/*
 * Keeps at most one scheduled future per "deferredId-domainId" key in a static map. Tasks are
 * scheduled through ScheduledRunnable on a single-thread scheduled executor, with an error handler
 * that only logs. Registering a key that already exists leaves the existing schedule alone;
 * unregistering cancels with interrupt, waits until the future is done, then removes it. destroy()
 * unregisters every key and then shuts the executor down.
 */
package bxm.deferred.numbering;

import bxm.common.event.scheduling.ErrorHandler;
import bxm.common.event.scheduling.ScheduledRunnable;
import bxm.common.event.scheduling.Trigger;
import bxm.common.util.concurrent.NamedExecutors;
import bxm.deferred.data.IDeferredMainInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeferredNumberingScheduledTaskRegistrar {

	private static final Logger logger = LoggerFactory.getLogger(DeferredNumberingScheduledTaskRegistrar.class);

	private static final ErrorHandler LOGGING_ERROR_HANDLER = new LoggingErrorHandler();

	/**
	 * One thread per registrar instance, so all of its numbering tasks run one at a time.
	 */
	private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(NamedExecutors.namedPrivilegedThreadFactory("deferred-numbering"));

	/**
	 * The map is static and shared by all instances, while each instance has its own executor.
	 */
	private static Map<String, ScheduledFuture<?>> scheduledFutures = new ConcurrentHashMap<String, ScheduledFuture<?>>();

	/**
	 * 대기 등록 (task를 trigger로 스케줄링하여 등록)
	 */
	protected void registerDeferredNumbering(IDeferredMainInfo deferredMainInfo, Runnable task, Trigger trigger) {
		String scheduleKey = deferredMainInfo.getDeferredId() + "-" + deferredMainInfo.getDomainId();
		// For a duplicate key, only a warning is logged and the earlier schedule keeps running.
		if (!scheduledFutures.containsKey(scheduleKey)) {
			
			scheduledFutures.put(scheduleKey, new ScheduledRunnable(task, trigger, executor, LOGGING_ERROR_HANDLER).schedule());
			logger.info("deferred [{}] is registered.",scheduleKey);
		} else {
			logger.warn("deferred id[{}] is registered.", scheduleKey);
		}
	}

	protected boolean containsKey(String scheduleKey) {
		return scheduledFutures.containsKey(scheduleKey);
	}
	/**
	 * 대기 해제
	 * @param scheduleKey
	 */
	protected void unregisterDeferredNumbering(String scheduleKey) {
		if (scheduledFutures.containsKey(scheduleKey)) {

			logger.info("deferred cancel request. job id : [{}] ", scheduleKey);
			// cancel(true) also interrupts the task if it is running at that moment.
			scheduledFutures.get(scheduleKey).cancel(true);
			
			// Spins without sleeping until the future is done, whether cancelled or already
			// completed, then removes it.
			while (true) {
				if(scheduledFutures.get(scheduleKey).isDone())
					break;
			}
			scheduledFutures.remove(scheduleKey);
			logger.info("deferred[{}] is unregistered.",scheduleKey);
		} else {
			logger.warn("not registered deferred [{}].", scheduleKey);
		}
	}

	public int currentScheculedTaskCount() {
		// Because the map is static, the count covers tasks registered through every instance.
		return scheduledFutures.size();
	}

	protected boolean isDone(String scheduleKey) {
		ScheduledFuture<?> scheduledFuture = scheduledFutures.get(scheduleKey);
		// An unknown key reports false rather than done.
		return scheduledFuture == null ? false : scheduledFuture.isDone();
	}
	
	protected void destroy(){
		// Removing entries while iterating is allowed because ConcurrentHashMap key-set iterators
		// are weakly consistent.
		for (String scheduleKey : scheduledFutures.keySet()) {
			unregisterDeferredNumbering(scheduleKey);
		}
		// The executor is shut down only after every future has reached done.
		executor.shutdownNow();
	}
	
	
	/**
	 * Failures of scheduled tasks are logged here and not rethrown.
	 */
	protected static class LoggingErrorHandler implements ErrorHandler {

		private Logger logger = LoggerFactory.getLogger(LoggingErrorHandler.class);

		@Override
		public void handleError(Throwable th) {
			logger.error("Unexpected error occurred in scheduled task.", th);
		}
	}
}
