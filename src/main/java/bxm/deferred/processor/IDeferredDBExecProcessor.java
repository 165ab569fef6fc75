/*
 * Declares the exec-record operations: a first-run check, reading the main or error exec info,
 * counting exec rows, and inserting, updating, locking or deleting exec state. Some writes take
 * the caller's Connection and others take none, so a maintainer must keep track of which
 * connection each write uses.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;

public interface IDeferredDBExecProcessor {
	public boolean getDeferredExecFisrtYn(IDeferredMainInfo deferredMainInfo);
	
	public int putDeferredExec(IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo, Connection conn);
	
	public IDeferredExecInfo getDeferredExecMain(IDeferredMainInfo deferredMainInfo);
	
	public IDeferredExecInfo getErrorDeferredExec(IDeferredMainInfo deferredMainInfo, int procNum, String procGid);

	public int modifyDeferredExecMain(IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo, Connection conn);

	/**
	 * Returns a PreparedStatement rather than a count, built on a lock connection the caller
	 * passes in. The caller therefore holds both the statement and the connection and decides when
	 * to close them.
	 */
	public PreparedStatement getDeferredExecLockNowait(IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo, Connection connLock);

	public int modifyDeferredExecStatus(IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo);
	
	public int modifyDeferredExecCurrProcSeq(IDeferredMainInfo deferredMainInfo, 
			IDeferredExecInfo deferredExecInfo, Connection conn);

	public int deleteDeferredExec(IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo);

	public int getDeferredExecInfoCount(IDeferredMainInfo deferredMainInfo);

	public IDeferredExecInfo getDeferredErrorExecInfo(IDeferredMainInfo deferredMainInfo);
}
