/*
 * Reads DEFERRED_STATUS to tell whether a deferred job has hit an unexpected interruption, an
 * error state or a stop state. The count lookup filters by job id alone. The two row lookups
 * filter by job id and node number, then narrow to a fixed set of status codes. They share the
 * base query SELECT_STATUS and the row mapper STATUS_MAPPER, which builds a DeferredStatusInfo
 * from each row.
 */
package bxm.deferred.processor;

import bxm.deferred.data.DeferredStatusInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredStatusInfo;
import bxm.deferred.sys.utils.DeferredConstants;

import org.springframework.jdbc.core.RowMapper;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredDBStatusProcessor.java
 * 2. FileName	: DefaultDeferredDBStatusProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 노드별 상태(DEFERRED_STATUS)의 중지/오류 조건 조회
 * </PRE>
 */
public class DefaultDeferredDBStatusProcessor implements IDeferredDBStatusProcessor {

	/**
	 * Base query keyed by job id and node. Callers append an IN list of status codes, so the bind
	 * order must stay id, node, then the codes.
	 */
	private static final String SELECT_STATUS = "SELECT * FROM DEFERRED_STATUS WHERE DEFERRED_ID = ? AND NODE_NO = ?";

	/**
	 * Column names must match DEFERRED_STATUS exactly. A new status column needs a matching setter
	 * call here, or it is silently dropped.
	 */
	private static final RowMapper<IDeferredStatusInfo> STATUS_MAPPER = (rs, i) -> {
		IDeferredStatusInfo s = new DeferredStatusInfo();
		s.setDeferredId(rs.getString("DEFERRED_ID"));
		s.setNodeNo(rs.getInt("NODE_NO"));
		s.setBizDt(rs.getString("BIZ_DT"));
		s.setDeferredStatusCd(rs.getString("DEFERRED_STATUS_CD"));
		s.setOtherNodeMainStatusCd(rs.getString("OTHER_NODE_MAIN_STATUS_CD"));
		s.setModifyDttm(rs.getString("MODIFY_DTTM"));
		return s;
	};

	@Override
	public int getUnexpectedInterruption(IDeferredMainInfo deferredMainInfo) {
		// There is no NODE_NO filter, so rows from every node are counted. For example, two nodes
		// both in the interruption state give 2.
		return DeferredJdbc.count("SELECT COUNT(*) FROM DEFERRED_STATUS WHERE DEFERRED_ID = ? AND DEFERRED_STATUS_CD = ?",
				deferredMainInfo.getDeferredId(), DeferredConstants.MAIN_STATUS_UNEXPECTED_INTERRUPTION);
	}

	@Override
	public IDeferredStatusInfo getDeferredErrorStatusInfo(IDeferredMainInfo deferredMainInfo) {
		// Four codes count as an error: error stop, proceeding error, post error and exec info
		// load error.
		return DeferredJdbc.queryOne(SELECT_STATUS + " AND DEFERRED_STATUS_CD IN (?, ?, ?, ?)", STATUS_MAPPER,
				deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo(), DeferredConstants.MAIN_STATUS_ERROR_STOP,
				DeferredConstants.MAIN_STATUS_PROCEEDING_ERROR, DeferredConstants.MAIN_STATUS_POST_ERROR, DeferredConstants.MAIN_STATUS_EXEC_INFO_LOAD_ERROR);
	}

	@Override
	public IDeferredStatusInfo getDeferredStatusInfoIfSatisfiedStopCondtion(IDeferredMainInfo deferredMainInfo) {
		// Three codes count as a stop condition: stop, pause and error stop. Error stop therefore
		// also matches the error lookup above.
		return DeferredJdbc.queryOne(SELECT_STATUS + " AND DEFERRED_STATUS_CD IN (?, ?, ?)", STATUS_MAPPER,
				deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo(), DeferredConstants.MAIN_STATUS_STOP,
				DeferredConstants.MAIN_STATUS_PAUSE, DeferredConstants.MAIN_STATUS_ERROR_STOP);
	}
}
