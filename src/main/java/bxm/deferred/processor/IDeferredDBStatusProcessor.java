/*
 * Declares status lookups for a main info: an int for unexpected interruption, and status info for
 * an error state or for a met stop condition.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredStatusInfo;

public interface IDeferredDBStatusProcessor {
	
	public int getUnexpectedInterruption(IDeferredMainInfo deferredMainInfo);

	public IDeferredStatusInfo getDeferredErrorStatusInfo(IDeferredMainInfo deferredMainInfo);

	public IDeferredStatusInfo getDeferredStatusInfoIfSatisfiedStopCondtion(
			IDeferredMainInfo deferredMainInfo);
	
}
