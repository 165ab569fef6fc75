/*
 * Persists per-node progress for one business date. DEFERRED_WORK holds the sequence range and an
 * end flag; DEFERRED_WORK_STATUS holds the last sequence and incomplete counts. Every statement
 * identifies its row by job id, business date and node through the shared KEY clause.
 * loadDeferredWork reads the range row or inserts it, so later modifyDeferredWork calls have a row
 * to update. isCompletedDeferredWork and modifyDeferredWorkEnd read and set the end flag. The
 * boolean end flag is stored as a Y/N string, and MODIFY_DTTM is stamped with the current system
 * time on every write.
 */
package bxm.deferred.processor;

import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.deferred.data.IDeferredWorkStatusInfo;
import bxm.deferred.sys.utils.DeferredUtils;

import java.sql.Connection;

import org.springframework.jdbc.core.RowMapper;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredDBWorkProcessor.java
 * 2. FileName	: DefaultDeferredDBWorkProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 업무일자별 작업 범위(DEFERRED_WORK)와 작업 현황(DEFERRED_WORK_STATUS) 기본 DB 처리
 * </PRE>
 */
public class DefaultDeferredDBWorkProcessor implements IDeferredDBWorkProcessor {

	/**
	 * Starts with a space so it can be appended straight after a table name or SET list. Key
	 * values are always bound last, in the order id, business date, node.
	 */
	private static final String KEY = " WHERE DEFERRED_ID = ? AND BIZ_DT = ? AND NODE_NO = ?";

	private static final RowMapper<IDeferredWorkInfo> WORK_MAPPER = (rs, i) -> {
		// Instances come from DeferredContainer rather than a constructor, so the configured
		// implementation type is used.
		IDeferredWorkInfo w = DeferredContainer.getDeferredWorkInfo();
		w.setDeferredId(rs.getString("DEFERRED_ID"));
		w.setBizDt(rs.getString("BIZ_DT"));
		w.setNodeNo(rs.getInt("NODE_NO"));
		w.setStartSeq(rs.getLong("START_SEQ"));
		w.setEndSeq(rs.getLong("END_SEQ"));
		// END_YN is converted back from its Y/N string to a boolean.
		w.setEndYn(DeferredUtils.parseBooleanYN(rs.getString("END_YN")));
		w.setModifyDttm(rs.getString("MODIFY_DTTM"));
		return w;
	};

	@Override
	public boolean isCompletedDeferredWork(IDeferredMainInfo deferredMainInfo) {
		IDeferredWorkInfo deferredWorkInfo = getDeferredWork(deferredMainInfo);
		// A missing row counts as not completed.
		return deferredWorkInfo != null && deferredWorkInfo.isEndYn();
	}

	/**
	 * 메인 업무일자의 작업 행을 읽고, 없으면 0부터 시작하는 행을 등록
	 */
	@Override
	public IDeferredWorkInfo loadDeferredWork(IDeferredMainInfo deferredMainInfo) {
		IDeferredWorkInfo deferredWorkInfo = getDeferredWork(deferredMainInfo);
		// Only the key fields are set on a new row. The range and end flag keep whatever values
		// the container's fresh instance carries, and those values are what gets inserted.
		if (deferredWorkInfo == null) {
			deferredWorkInfo = DeferredContainer.getDeferredWorkInfo();
			deferredWorkInfo.setDeferredId(deferredMainInfo.getDeferredId());
			deferredWorkInfo.setBizDt(deferredMainInfo.getBizDt());
			deferredWorkInfo.setNodeNo(deferredMainInfo.getNodeNo());
			// The insert's row count is not checked. The object returned is the one just built,
			// not re-read, so this method never sets its MODIFY_DTTM.
			putDeferredWork(deferredMainInfo, deferredWorkInfo);
		}
		return deferredWorkInfo;
	}

	@Override
	public IDeferredWorkInfo getDeferredWork(IDeferredMainInfo deferredMainInfo) {
		// The key comes from the main info, so the row read is always the one for the main's
		// current business date.
		return DeferredJdbc.queryOne("SELECT * FROM DEFERRED_WORK" + KEY, WORK_MAPPER,
				deferredMainInfo.getDeferredId(), deferredMainInfo.getBizDt(), deferredMainInfo.getNodeNo());
	}

	@Override
	public int putDeferredWork(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo w) {
		// The key values are taken from w, not from the main info. Null is passed as the
		// connection argument.
		return DeferredJdbc.update(null, "INSERT INTO DEFERRED_WORK (DEFERRED_ID, BIZ_DT, NODE_NO, START_SEQ, END_SEQ, END_YN, MODIFY_DTTM)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?)", w.getDeferredId(), w.getBizDt(), w.getNodeNo(), w.getStartSeq(), w.getEndSeq(),
				DeferredUtils.parseStringYN(w.isEndYn()), DeferredUtils.getCurrentSystemTime());
	}

	@Override
	public int modifyDeferredWork(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo) {
		// Delegates with a null connection.
		return modifyDeferredWork(deferredMainInfo, deferredWorkInfo, null);
	}

	@Override
	public int modifyDeferredWork(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo w, Connection conn) {
		// The caller's conn is forwarded to DeferredJdbc.update unchanged. The returned count is 0
		// when no row matches the key.
		return DeferredJdbc.update(conn, "UPDATE DEFERRED_WORK SET START_SEQ = ?, END_SEQ = ?, END_YN = ?, MODIFY_DTTM = ?" + KEY,
				w.getStartSeq(), w.getEndSeq(), DeferredUtils.parseStringYN(w.isEndYn()), DeferredUtils.getCurrentSystemTime(),
				w.getDeferredId(), w.getBizDt(), w.getNodeNo());
	}

	@Override
	public int modifyDeferredWorkEnd(IDeferredWorkInfo w) {
		// Sets only the end flag to Y and refreshes MODIFY_DTTM, leaving START_SEQ and END_SEQ as
		// stored.
		return DeferredJdbc.update(null, "UPDATE DEFERRED_WORK SET END_YN = ?, MODIFY_DTTM = ?" + KEY,
				DeferredUtils.parseStringYN(true), DeferredUtils.getCurrentSystemTime(), w.getDeferredId(), w.getBizDt(), w.getNodeNo());
	}

	@Override
	public boolean getDeferredWorkStatusExist(IDeferredMainInfo deferredMainInfo, IDeferredWorkStatusInfo s) {
		// True when at least one status row exists for the key taken from s. A caller can use this
		// to choose between putDeferredWorkStatus and modifyDeferredWorkStatus.
		return DeferredJdbc.count("SELECT COUNT(*) FROM DEFERRED_WORK_STATUS" + KEY, s.getDeferredId(), s.getBizDt(), s.getNodeNo()) > 0;
	}

	@Override
	public int putDeferredWorkStatus(IDeferredMainInfo deferredMainInfo, IDeferredWorkStatusInfo s) {
		// Key columns are listed last so the bind order matches the update statement below.
		return DeferredJdbc.update(null, "INSERT INTO DEFERRED_WORK_STATUS (LAST_SEQ, INCMPL_NUMBERING_CNT, INCMPL_DATA_CNT, MODIFY_DTTM,"
				+ " DEFERRED_ID, BIZ_DT, NODE_NO) VALUES (?, ?, ?, ?, ?, ?, ?)", s.getLastSeq(), s.getIncmplNumberingCnt(), s.getIncmplDataCnt(),
				DeferredUtils.getCurrentSystemTime(), s.getDeferredId(), s.getBizDt(), s.getNodeNo());
	}

	@Override
	public int modifyDeferredWorkStatus(IDeferredMainInfo deferredMainInfo, IDeferredWorkStatusInfo s) {
		// Rewrites all three counters together. It returns 0 when the status row does not exist
		// yet.
		return DeferredJdbc.update(null, "UPDATE DEFERRED_WORK_STATUS SET LAST_SEQ = ?, INCMPL_NUMBERING_CNT = ?, INCMPL_DATA_CNT = ?, MODIFY_DTTM = ?" + KEY,
				s.getLastSeq(), s.getIncmplNumberingCnt(), s.getIncmplDataCnt(), DeferredUtils.getCurrentSystemTime(), s.getDeferredId(),
				s.getBizDt(), s.getNodeNo());
	}
}
