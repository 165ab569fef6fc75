// Stand-in for the host framework's ScheduledRunnable: runs a task now and then again after each trigger period.
package bxm.common.event.scheduling;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduledRunnable implements Runnable {
	private final Runnable task;
	private final Trigger trigger;
	private final ScheduledExecutorService executor;
	private final ErrorHandler errorHandler;

	public ScheduledRunnable(Runnable task, Trigger trigger, ScheduledExecutorService executor, ErrorHandler errorHandler) {
		this.task = task;
		this.trigger = trigger;
		this.executor = executor;
		this.errorHandler = errorHandler;
	}

	public ScheduledFuture<?> schedule() {
		return executor.scheduleWithFixedDelay(this, 0, trigger.getPeriod(), TimeUnit.MILLISECONDS);
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Throwable th) {
			errorHandler.handleError(th);
		}
	}
}
