/*
 * Declares one write of exec history for a main info. It also defines two property key strings
 * named for history registration and for skipping errors.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;

public interface IDeferredDBHistProcessor {
	public static final String DEFERRED_HIST_REG = "deferred.hist.reg";
	public static final String DEFERRED_HIST_ERROR_SKIP = "deferred.hist.error.skip";

	public int putDeferredExecHist(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo execInfo);
}
