/*
 * Runs one deferred step as a fixed template of a gate check, a before hook, the main work and an
 * after hook, all given the same main info, exec info, work info and process number. Subclasses
 * supply all four steps, and this class fixes their order and how a false result ends the run.
 */
package bxm.deferred.processor;

import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;

public abstract class DeferredProcessorTask {

	public boolean executeDeferredProcessorTask(String deferredId, IDeferredMainInfo callDeferredMainInfo, int procNum) {
		IDeferredMainInfo deferredMainInfo  = callDeferredMainInfo;
		// Exec info is never assigned here, so every hook receives null for it.
		IDeferredExecInfo deferredExecInfo 	= null;
		IDeferredWorkInfo deferredWorkInfo 	= DeferredContainer.getDeferredWorkInfo();
		
		// A false gate returns false before any hook runs, so the before and after hooks are both
		// skipped.
		if(isExecutingDeferredProcessorTask(deferredMainInfo, deferredExecInfo, deferredWorkInfo, procNum) == false)
			return false;
		beforeExecuteDeferredProcessorTask(deferredMainInfo, deferredExecInfo, deferredWorkInfo, procNum);
		// A false result returns false after the before hook has already run, and the after hook
		// is skipped. True comes back only when both the gate and this step return true.
		if(doExecuteDeferredProcessorTask(deferredMainInfo, deferredExecInfo, deferredWorkInfo, procNum) == false)
			return false;
		afterExecuteDeferredProcessorTask(deferredMainInfo, deferredExecInfo, deferredWorkInfo, procNum);
		return true;
	}

	public abstract boolean isExecutingDeferredProcessorTask(
			IDeferredMainInfo deferredMainInfo, 
			IDeferredExecInfo deferredExecInfo,
			IDeferredWorkInfo deferredWorkInfo, int procNum
			);

	public abstract void beforeExecuteDeferredProcessorTask(
			IDeferredMainInfo deferredMainInfo, 
			IDeferredExecInfo deferredExecInfo,
			IDeferredWorkInfo deferredWorkInfo, int procNum
			);

	public abstract boolean doExecuteDeferredProcessorTask(
			IDeferredMainInfo deferredMainInfo, 
			IDeferredExecInfo deferredExecInfo,
			IDeferredWorkInfo deferredWorkInfo, int procNum
			);

	public abstract void afterExecuteDeferredProcessorTask(
			IDeferredMainInfo deferredMainInfo, 
			IDeferredExecInfo deferredExecInfo,
			IDeferredWorkInfo deferredWorkInfo, int procNum
			);
}
