/*
 * Periodic error-pass task: once DefaultDeferredMain reports initialization, each tick runs the
 * deferred error processor. During shutdown it destroys its own registrar, but only after no error
 * executors remain active.
 */
package bxm.deferred.main;

import bxm.common.event.scheduling.ScheduledTaskRegistrar;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.context.DeferredShutdownMode;
import bxm.deferred.processor.error.DeferredErrorProcessor;
import bxm.deferred.sys.utils.DeferredRun;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultDeferredErrorMain implements Runnable {

	private Logger logger = LoggerFactory.getLogger(DefaultDeferredErrorMain.class);

	/**
	 * This is the registrar that schedules this task, so run() can cancel its own schedule.
	 */
	private ScheduledTaskRegistrar errorScheduledTaskRegistrar;

	public DefaultDeferredErrorMain(ScheduledTaskRegistrar errorScheduledTaskRegistrar){
		this.errorScheduledTaskRegistrar = errorScheduledTaskRegistrar;
	}

	@Override
	public void run() {
		if (DeferredShutdownMode.isShutdown) {

			int errorCount = DeferredRun.getErrorExecutorCount();

			// While any error executor is active, the tick returns without destroying, and the
			// next tick checks again.
			if (errorCount > 0) {
				logger.error("shutdowning... but errorCount : [{}]. so if errorCount > 0, not shutdown. ", errorCount);
				return;

			}

			errorScheduledTaskRegistrar.destroy();
			return;
		}
		// Before initialization, a tick does nothing.
		if(DefaultDeferredMain.initialize){
			DeferredErrorProcessor errorProcessor = DeferredContainer.getDeferredErrorProcessor();
			errorProcessor.executeDeferredErrorProcessor();
		}
	}
}
