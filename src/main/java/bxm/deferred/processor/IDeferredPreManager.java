/*
 * Declares the checks and updates made on a main info: validation, a business-date check that
 * returns work info, a progress update, running and work-info validity checks, and an inner-loop
 * stop test based on sequence depth.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;

public interface IDeferredPreManager {

	public boolean validateDeferredMain(IDeferredMainInfo deferredMainInfo);

	public IDeferredWorkInfo checkChangeOfBizDt(IDeferredMainInfo deferredMainInfo);

	public void updateProgress(IDeferredMainInfo deferredMainInfo);

	public boolean isValidDeferredWorkInfo(IDeferredWorkInfo deferredWorkInfo);

	public boolean isRunning(IDeferredMainInfo deferredMainInfo);

	public boolean isInnerLoopTerminatedCondition(IDeferredMainInfo deferredMainInfo, int seqDepth);
	
}
