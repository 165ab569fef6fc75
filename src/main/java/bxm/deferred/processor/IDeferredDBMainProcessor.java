/*
 * Declares the main-record operations. These list all main infos or fetch one by deferred id and
 * group id, and run int-returning updates of business date, exec status, status history and other
 * nodes' status codes.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredMainInfo;

import java.util.List;

public interface IDeferredDBMainProcessor {

	public List<IDeferredMainInfo> getDeferredMainInfo();

	public IDeferredMainInfo getDeferredMainInfo(String deferredId, String pcsGid);

	public int modifyDeferredMainBizDate(IDeferredMainInfo deferredMainInfo);

	public int putDeferredMainBizDate(IDeferredMainInfo deferredMainInfo);

	public int modifyDeferredMainExecStatus(IDeferredMainInfo deferredMainInfo);

	public int initializeDeferred();
	
	public int modifyDeferredMainStatusRunErrComplete(IDeferredMainInfo deferredMainInfo);

	public int putDeferredStatusHistory(IDeferredMainInfo deferredMainInfo, int deferredService);

	public int modifyDeferredAllOtherNodeMainStatusCd(IDeferredMainInfo deferredMainInfo);
}
