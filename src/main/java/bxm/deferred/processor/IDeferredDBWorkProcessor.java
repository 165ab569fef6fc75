/*
 * Declares the work-record operations for a main info. These are a completion check, loading or
 * fetching work info, inserting and updating it, and checking, inserting and updating per-status
 * work rows. Every write returns an int result.
 */
package bxm.deferred.processor;

import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.deferred.data.IDeferredWorkStatusInfo;

import java.sql.Connection;

public interface IDeferredDBWorkProcessor {

	public boolean isCompletedDeferredWork(IDeferredMainInfo deferredMainInfo);

	public IDeferredWorkInfo loadDeferredWork(IDeferredMainInfo deferredMainInfo);

	public IDeferredWorkInfo getDeferredWork(IDeferredMainInfo deferredMainInfo);

	public int putDeferredWork(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo);

	public int modifyDeferredWork(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo);
	/**
	 * This overload takes the caller's Connection, so the update can run on the same connection as
	 * other writes that take one.
	 */
	public int modifyDeferredWork(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo, 
			Connection conn);
	
	/**
	 * Unlike the other methods here, this takes no main info and works from the work info alone.
	 */
	public int modifyDeferredWorkEnd(IDeferredWorkInfo deferredWorkInfo);

	public boolean getDeferredWorkStatusExist(IDeferredMainInfo deferredMainInfo, 
			IDeferredWorkStatusInfo deferredWorkStatusInfo);

	public int putDeferredWorkStatus(IDeferredMainInfo deferredMainInfo, 
			IDeferredWorkStatusInfo deferredWorkStatusInfo);

	public int modifyDeferredWorkStatus(IDeferredMainInfo deferredMainInfo,
			IDeferredWorkStatusInfo deferredWorkStatusInfo);
}
