/*
 * Finds the next run of seqs after a given seq, either from the DEFERRED_INPUT queue or from a
 * main's target table, limited to the main's fetch count. Each public method builds its SQL and
 * parameters and passes them to readRange. readRange adds the node filter, ordering and row limit,
 * then cuts the result down to its first unbroken run.
 */
package bxm.deferred.processor;

import bxm.common.util.StringUtils;
import bxm.deferred.data.DeferredExecInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredApTableReader.java
 * 2. FileName	: DefaultDeferredApTableReader.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 입력 테이블 또는 대상 테이블에서 다음 처리 범위(최대 fetchCnt건)를 조회하는 기본 구현
 * </PRE>
 */
public class DefaultDeferredApTableReader implements IDeferredApTableReader {

	/**
	 * 입력 테이블(DEFERRED_INPUT)에서 inputSeq 다음 범위 조회
	 */
	@Override
	public IDeferredExecInfo getDeferredInputInfo(IDeferredMainInfo deferredMainInfo, long inputSeq) {
		// Parameters are deferred ID, inputSeq and business date, in the order of their
		// placeholders.
		return readRange(deferredMainInfo, "LOG_SEQ", new StringBuilder("SELECT LOG_SEQ FROM DEFERRED_INPUT WHERE DEFERRED_ID = ? AND LOG_SEQ > ?")
				.append(DeferredConstants.WHERE_BIZ_DT_SQL), new ArrayList<Object>(Arrays.asList(deferredMainInfo.getDeferredId(), inputSeq, deferredMainInfo.getBizDt())));
	}

	/**
	 * 대상 테이블에서 apTableProcSeq 다음 범위 조회
	 */
	@Override
	public IDeferredExecInfo getApTableProcInfo(IDeferredMainInfo deferredMainInfo, long apTableProcSeq) {
		String columnNm = deferredMainInfo.getTargetColumnNm();
		// A day table name is the target name, then a separator, then the day taken from the
		// business date.
		String tableNm = deferredMainInfo.getTargetTableNm()
				+ (deferredMainInfo.isDayTableYn() ? DeferredConstants.TABLE_WORD_SEPARATE_VAL + DeferredUtils.getDay(deferredMainInfo.getBizDt()) : "");
		String stdDtNm = StringUtils.hasText(deferredMainInfo.getTargetStdDtNm()) ? deferredMainInfo.getTargetStdDtNm() : DeferredConstants.DEFAULT_STD_DT_NM;
		StringBuilder sql = new StringBuilder("SELECT ").append(columnNm).append(" FROM ").append(tableNm).append(" WHERE ").append(columnNm).append(" > ?")
				.append(String.format(DeferredConstants.WHERE_STD_DT_SQL, stdDtNm));
		List<Object> params = new ArrayList<Object>(Arrays.asList(apTableProcSeq, deferredMainInfo.getBizDt()));
		// A positive delay appends one more condition, bound to a cutoff of now minus the delay
		// (e.g. 30 seconds earlier), formatted as yyyyMMddHHmmss.
		if (deferredMainInfo.getDelayIntervalSec() > 0) {
			sql.append(DeferredConstants.WHERE_DELAY_INTERVAL_SEC_SQL);
			params.add(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - deferredMainInfo.getDelayIntervalSec() * 1000L)));
		}
		return readRange(deferredMainInfo, columnNm, sql, params);
	}

	/**
	 * 노드 조건, 정렬, 건수 제한을 붙여 조회한 순번의 처음부터 연속된 마지막 순번까지를 실행정보로 반환 (없으면 null)
	 */
	private IDeferredExecInfo readRange(IDeferredMainInfo deferredMainInfo, String columnNm, StringBuilder sql, List<Object> params) {
		// Placeholders bind by position, so each append must add its parameter in the same order;
		// the fetch count binds last.
		if (deferredMainInfo.isNodeExecYn()) {
			sql.append(DeferredConstants.WHERE_NODE_NO_SQL);
			params.add(DeferredUtils.getNodeNo());
		}
		sql.append(" ORDER BY ").append(columnNm).append(" FETCH FIRST ? ROWS ONLY");
		params.add(deferredMainInfo.getFetchCnt());
		List<Long> seqs = DeferredJdbc.query(null, sql.toString(), (rs, i) -> rs.getLong(1), params.toArray());
		if (seqs.isEmpty())
			return null;
		IDeferredExecInfo deferredExecInfo = new DeferredExecInfo();
		deferredExecInfo.setStartSeq(seqs.get(0));
		int end = 1;
		// e.g. fetched seqs 5, 6, 7 and 9 give a range of 5 to 7; seq 9 is left for a later call.
		while (end < seqs.size() && seqs.get(end) == seqs.get(end - 1) + 1)
			end++;
		deferredExecInfo.setEndSeq(seqs.get(end - 1));
		return deferredExecInfo;
	}
}
