/*
 * Declares one call that takes the main info, the work info and a process number, and returns exec
 * info for that process.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;

public interface IDeferredApTableProcessor {
	
	public IDeferredExecInfo getApTableProcess(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo, int procNum);
}
