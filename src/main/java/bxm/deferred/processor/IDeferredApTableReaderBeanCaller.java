/*
 * Declares a single call that returns exec info for a main info and a long processing sequence.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;

public interface IDeferredApTableReaderBeanCaller {

	public IDeferredExecInfo callApTableReaderBean(IDeferredMainInfo deferredMainInfo, long apTableProcSeq);
}
