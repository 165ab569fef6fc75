/*
 * Declares the input-record operations, keyed by deferred id and long sequences. They add an
 * input, read one input, a batch or a filtered list, and update process codes for a single
 * sequence or for a range.
 */
package bxm.deferred.processor;

import bxm.deferred.data.DeferredInputInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredInputInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.io.DeferredExecIO;

import java.util.List;

public interface IDeferredInputProcessor {
	
	/**
	 * The executeTrace flag is also taken by modifyDeferredInputProcCd, and both calls return an
	 * int result.
	 */
	public int addDeferredInputInfo(IDeferredInputInfo deferredInputInfo,  boolean executeTrace );
	public int modifyDeferredInputProcCd( 
			String deferredId, long deferredInputSeq, String ommObject, String uuidCd, boolean executeTrace );
	/**
	 * Returns the concrete DeferredInputInfo type, while the add method takes the
	 * IDeferredInputInfo interface.
	 */
	public DeferredInputInfo getDeferredInputInfoOne(
			IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, long rowCnt );
	public List<DeferredInputInfo> getDeferredInputInfoAll(
			IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, long rownum );
	public List<DeferredInputInfo> getDeferredInputInfo( boolean forUpdate,
			String deferredId, String procCd, long baseSeq, long rowCnt, long procNum );
	public DeferredInputInfo getDeferredInputInfo( DeferredExecIO deferredExecIO, long idx );
	/**
	 * Updates a range that starts at fromNum and covers rowCnt rows. It takes the same
	 * isCondProcCd flag as the two single-sequence updates below.
	 */
	public int modifyDeferredInputProcCdAll(String deferredId, 
			long fromNum, long rowCnt, String procCd, String errCd,  boolean isCondProcCd );
	
	public int modityDeferredInputProcCmpl(String deferredId, long seq, String errCd, boolean isCondProcCd );
	public int modityDeferredInputProcError(String deferredId, long seq, String errCd, boolean isCondProcCd );
}
