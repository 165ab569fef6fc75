/*
 * Declares two lookups that return exec info for a main info, one keyed by a long input sequence
 * and one by a long processing sequence.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;

public interface IDeferredApTableReader {
	public IDeferredExecInfo getDeferredInputInfo(IDeferredMainInfo deferredMainInfo, long inputSeq);
	
	public IDeferredExecInfo getApTableProcInfo(IDeferredMainInfo deferredMainInfo, long apTableProcSeq);
}
