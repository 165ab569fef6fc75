/*
 * Declares the error-log operations for deferred runs. These are writes that return an int result,
 * lookups of error exec info and error counts by process number, and checks for whether an error
 * log exists or a maximum error count is reached.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredErrorLogInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;

import java.sql.Connection;
import java.util.Map;

public interface IDeferredDBErrLogProcessor {
	
	/**
	 * The boolean updateTime flag is passed through to the implementation along with the main info
	 * and error-log info.
	 */
	public int modifyDeferredErrLogNormal(IDeferredMainInfo deferredMainInfo, 
			IDeferredErrorLogInfo deferredErrorLogInfo, boolean updateTime);
	
	public int putDeferredErrLog(IDeferredMainInfo deferredMainInfo,
			IDeferredErrorLogInfo deferredErrorLogInfo);
	
	public int saveOrModifyDeferredErrLog(IDeferredMainInfo deferredMainInfo,
			IDeferredErrorLogInfo deferredErrorLogInfo);
	
	public IDeferredExecInfo getDeferredErrLogError(IDeferredMainInfo deferredMainInfo, int procNum, String procGid);
	
	public int getDeferredNumberOfErrors(IDeferredMainInfo deferredMainInfo, int procNum);

	public Map<String, String> getErrorDeferred();

	public boolean isDeferredErrorExistLog(IDeferredMainInfo deferredMainInfo);
	
	/**
	 * This is the only write here that takes a Connection, so it runs on a connection the caller
	 * opens and manages.
	 */
	public int modifyDeferredErrlogReProceeding(IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo, Connection conn);

	public boolean isDeferredErrorLogMaxErrCnt(IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo);
}
