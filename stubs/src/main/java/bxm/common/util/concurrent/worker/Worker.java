// Stand-in for the host framework's Worker: the handle of a task handed to a worker.
package bxm.common.util.concurrent.worker;

import java.util.concurrent.FutureTask;

public class Worker extends FutureTask<Object> {
	public Worker(Runnable task) {
		super(task, null);
	}
}
