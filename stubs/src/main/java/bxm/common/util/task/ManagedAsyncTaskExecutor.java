// Stand-in for the host framework's ManagedAsyncTaskExecutor: a fixed worker pool whose room (workers plus task queue) callers wait for.
package bxm.common.util.task;

import bxm.common.util.concurrent.NamedExecutors;
import bxm.common.util.concurrent.ResourceNotAvailableException;
import bxm.common.util.concurrent.ResourceTimedOutException;
import bxm.common.util.concurrent.worker.Worker;
import bxm.instance.NestedRuntimeException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ManagedAsyncTaskExecutor implements AsyncTaskExecutor {
	private final String name;
	private final long defaultTimeout;
	private final Semaphore room;
	private final ThreadPoolExecutor pool;

	private ManagedAsyncTaskExecutor(String name, int workerPoolSize, int taskQueueSize, long defaultTimeout, int prestartWorkers, ThreadFactory threadFactory) {
		this.name = name;
		this.defaultTimeout = defaultTimeout;
		room = new Semaphore(workerPoolSize + taskQueueSize);
		// the semaphore bounds the queue to taskQueueSize beyond the busy workers
		pool = new ThreadPoolExecutor(workerPoolSize, workerPoolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
				threadFactory != null ? threadFactory : NamedExecutors.namedPrivilegedThreadFactory(name));
		for (int i = 0; i < prestartWorkers; i++) {
			pool.prestartCoreThread();
		}
	}

	// timeout 0 given to execute means defaultTimeout; Long.MAX_VALUE means waiting without limit
	public static AsyncTaskExecutor queuedConcurrentExecutor(String name, int workerPoolSize, int taskQueueSize, long defaultTimeout, int prestartWorkers, ThreadFactory threadFactory) {
		return new ManagedAsyncTaskExecutor(name, workerPoolSize, taskQueueSize, defaultTimeout, prestartWorkers, threadFactory);
	}

	@Override
	public Worker executeImmediate(Runnable runnable) throws ResourceNotAvailableException {
		if (!room.tryAcquire()) {
			throw new ResourceNotAvailableException(name + " has no free worker or queue room.");
		}
		Worker worker = new Worker(runnable);
		submit(worker);
		return worker;
	}

	@Override
	public void execute(Runnable runnable, long timeout) throws ResourceTimedOutException {
		long wait = timeout == 0 ? defaultTimeout : timeout;
		try {
			if (wait == Long.MAX_VALUE) {
				room.acquire();
			} else if (!room.tryAcquire(wait, TimeUnit.MILLISECONDS)) {
				throw new ResourceTimedOutException(name + " had no room within " + wait + " ms.");
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new NestedRuntimeException(name + " was interrupted while waiting for room.", e);
		}
		submit(runnable);
	}

	private void submit(Runnable runnable) {
		try {
			pool.execute(() -> {
				try {
					runnable.run();
				} finally {
					room.release();
				}
			});
		} catch (RejectedExecutionException e) {
			room.release();
			throw new NestedRuntimeException(name + " is closed.", e);
		}
	}

	@Override
	public void close() {
		pool.shutdown();
	}
}
