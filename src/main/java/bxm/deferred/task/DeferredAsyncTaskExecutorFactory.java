/*
 * Lazily builds one shared AsyncTaskExecutor for deferred work, sized from two system properties
 * with defaults of 100 workers and a queue of 5. getAsyncTaskExecutor uses double-checked locking,
 * so the build runs once until closeAsyncTaskExecutor closes the executor and clears the field.
 * Every submitted Runnable is wrapped so that thread context is reset in a finally block after it
 * runs, even if it throws.
 */
package bxm.deferred.task;

import bxm.common.ContextTrace;
import bxm.common.util.StringUtils;
import bxm.common.util.concurrent.ResourceNotAvailableException;
import bxm.common.util.concurrent.ResourceTimedOutException;
import bxm.common.util.concurrent.worker.Worker;
import bxm.common.util.task.AsyncTaskExecutor;
import bxm.common.util.task.ManagedAsyncTaskExecutor;
import bxm.container.ApplicationContextTrace;

import org.apache.log4j.MDC;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * delay execute
 *
 *
 */
public final class DeferredAsyncTaskExecutorFactory {

  private static Logger logger = LoggerFactory.getLogger(DeferredAsyncTaskExecutorFactory.class);

  private static final String DEFERRED_ASYNCTASKEXECUTOR_WORKERPOOL = "deferred.workerpool";

  private static final String DEFERRED_ASYNCTASKEXECUTOR_TASKQUEUE = "deferred.taskqueue";

  public static final int DEFAULT_WORKERPOOL_SIZE = 100;

  public static final int DEFAULT_TASKQUEUE_SIZE = 5;

  /**
   * Volatile so that the unlocked read in getAsyncTaskExecutor sees a fully built executor.
   */
  private static volatile AsyncTaskExecutor executor;

  private static synchronized void buildAsyncTaskExecutor() {

    int workerPoolSize = DEFAULT_WORKERPOOL_SIZE;
    int taskQueueSize = DEFAULT_TASKQUEUE_SIZE;

    String propertyValue = null;
    if (StringUtils.isDigit(propertyValue = System.getProperty(DEFERRED_ASYNCTASKEXECUTOR_WORKERPOOL))) {
      try {
        // If parsing throws, for example for a digit-only value such as 3000000000 that exceeds
        // int range, the default of 100 is kept.
        workerPoolSize = Integer.parseInt(propertyValue);
      } catch (NumberFormatException e) {
      }
    }

    if (StringUtils.isDigit(propertyValue = System.getProperty(DEFERRED_ASYNCTASKEXECUTOR_TASKQUEUE))) {
      try {
        taskQueueSize = Integer.parseInt(propertyValue);
      } catch (NumberFormatException e) {
      }
    }

    final AsyncTaskExecutor delegate =
        ManagedAsyncTaskExecutor.queuedConcurrentExecutor("DeferredAsyncTaskExecutor", workerPoolSize, taskQueueSize,
            Long.MAX_VALUE, 1, null);

    executor = new AsyncTaskExecutor() {

      @Override
      public Worker executeImmediate(final Runnable runnable) throws ResourceNotAvailableException {
        return delegate.executeImmediate(new Runnable() {

          @Override
          public void run() {
            try {
              runnable.run();
            } finally {
              // Pooled workers are reused, so application and local context are cleared here to
              // keep them from leaking into the next task on the same thread.
              ApplicationContextTrace.setCurrentApplication(null);
              ContextTrace.setLocalContext(null);
            }
          }
        });
      }

      @Override
      public void execute(final Runnable runnable, long timeout) throws ResourceTimedOutException {

        delegate.execute(new Runnable() {

          @Override
          public void run() {
            try {
              runnable.run();
            } finally {
              ApplicationContextTrace.setCurrentApplication(null);
              ContextTrace.setLocalContext(null);
              // Both the log4j and slf4j MDC maps are cleared, besides the two context resets
              // above.
              MDC.clear();
              org.slf4j.MDC.clear();
            }
          }
        }, timeout);
      }

      @Override
      public void close() {
        delegate.close();
      }
    };
    logger.info("Deferred async task executor is prepared. this executor will wait for task infinitely.");
  }


  public static synchronized void closeAsyncTaskExecutor() {

    // Closing clears executor, so a later get builds a new one.
    if (executor != null) {
      executor.close();
      executor = null;
    }

    logger.info("Deferred async task executor is closed.");
  }

  public static AsyncTaskExecutor getAsyncTaskExecutor() {

    // Fast path without locking once the executor exists.
    if (executor == null) {
      synchronized (DeferredAsyncTaskExecutorFactory.class) {
        // Checked again under the lock because another thread may have built the executor while
        // this one waited.
        if (executor == null) {
          buildAsyncTaskExecutor();
        }
      }
    }

    return executor;
  }

}
