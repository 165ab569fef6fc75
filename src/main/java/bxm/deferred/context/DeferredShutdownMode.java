/*
 * Registers a shutdown hook that sets isShutdown, then polls DeferredRun.getExecutorCount once a
 * second until it reaches zero or 60 polls pass; each loadShutdownMode call adds another hook.
 */
package bxm.deferred.context;

import bxm.deferred.sys.utils.DeferredRun;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeferredShutdownMode {
	private static Logger	logger			= LoggerFactory.getLogger(DeferredShutdownMode.class);
	public static boolean	isShutdown	= false;

	public static void loadShutdownMode() {
		
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				isShutdown = true;
				
				for (int i = 0; ;i++) {
					int executorCount = DeferredRun.getExecutorCount();
					
					if (executorCount == 0 || i == 60 /* 1분 */) {
						break;
					}
					
					// An interrupted sleep is ignored; the poll count still advances.
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
					}
				}
			}
		});
	}
}
