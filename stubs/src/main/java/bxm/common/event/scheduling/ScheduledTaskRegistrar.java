// Stand-in for the host framework's ScheduledTaskRegistrar: schedules its trigger tasks on its own executor.
package bxm.common.event.scheduling;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.slf4j.LoggerFactory;

public class ScheduledTaskRegistrar {
	private final Map<Runnable, Trigger> tasks = new LinkedHashMap<>();
	private ScheduledExecutorService executor;

	public void addTriggerTask(Runnable task, Trigger trigger) {
		tasks.put(task, trigger);
	}

	public synchronized void start(ThreadFactory threadFactory) {
		executor = Executors.newScheduledThreadPool(Math.max(1, tasks.size()), threadFactory);
		ErrorHandler handler = th -> LoggerFactory.getLogger(ScheduledTaskRegistrar.class).error("Unexpected error occurred in scheduled task.", th);
		tasks.forEach((task, trigger) -> new ScheduledRunnable(task, trigger, executor, handler).schedule());
	}

	public synchronized void destroy() {
		if (executor != null) {
			executor.shutdownNow();
		}
	}
}
