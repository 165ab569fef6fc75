package bxm.deferred.testapp;

import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.processor.biz.DeferredServiceExecInfo;
import bxm.deferred.processor.biz.DeferredTargetTableReader;

/** Table reader bean of the test application: ranges of two up to {@link #lastSeq}. */
public class RangeReader implements DeferredTargetTableReader {
	public static volatile long lastSeq;

	@Override
	public DeferredServiceExecInfo readTableInfo(IDeferredMainInfo mainInfo, long seq) {
		DeferredServiceExecInfo info = new DeferredServiceExecInfo();
		info.setExist(seq < lastSeq);
		info.setStartSeq(seq + 1);
		info.setEndSeq(Math.min(seq + 2, lastSeq));
		return info;
	}
}
