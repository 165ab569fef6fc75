// Stand-in for the host framework's AsyncTaskExecutor: runs tasks on worker threads.
package bxm.common.util.task;

import bxm.common.util.concurrent.ResourceNotAvailableException;
import bxm.common.util.concurrent.ResourceTimedOutException;
import bxm.common.util.concurrent.worker.Worker;

public interface AsyncTaskExecutor {
	Worker executeImmediate(Runnable runnable) throws ResourceNotAvailableException;

	void execute(Runnable runnable, long timeout) throws ResourceTimedOutException;

	void close();
}
