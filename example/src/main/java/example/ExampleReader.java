package example;

import bxm.container.LApplicationContext;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.processor.biz.DeferredServiceExecInfo;
import bxm.deferred.processor.biz.DeferredTargetTableReader;

import org.springframework.jdbc.core.JdbcTemplate;

/** Example application: gives its range main the numbered EXAMPLE_ORDER rows of the business date after the last one read. */
public class ExampleReader implements DeferredTargetTableReader {

	@Override
	public DeferredServiceExecInfo readTableInfo(IDeferredMainInfo mainInfo, long seq) {
		long lastSeq = new JdbcTemplate(LApplicationContext.getContainerDataSource()).queryForObject(
				"SELECT COALESCE(MAX(ORDER_SEQ), 0) FROM EXAMPLE_ORDER WHERE ORDER_DT = ?", Long.class, mainInfo.getBizDt());
		DeferredServiceExecInfo info = new DeferredServiceExecInfo();
		info.setExist(lastSeq > seq);
		info.setStartSeq(seq + 1);
		info.setEndSeq(lastSeq);
		return info;
	}
}
