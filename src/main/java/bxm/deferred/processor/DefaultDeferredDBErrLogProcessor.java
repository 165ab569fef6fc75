/*
 * Keeps DEFERRED_ERR_LOG, with one row per error keyed by deferred ID, business date, node and
 * error seq. Failures are saved through saveOrModifyDeferredErrLog. Open errors, meaning
 * incomplete or re-error, are counted, or handed back one at a time as an error exec info until
 * their reprocess count reaches the main's limit. isDeferredErrorLogMaxErrCnt reports when that
 * limit has been reached.
 */
package bxm.deferred.processor;

import bxm.deferred.data.DeferredExecInfo;
import bxm.deferred.data.IDeferredErrorLogInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredDBErrLogProcessor.java
 * 2. FileName	: DefaultDeferredDBErrLogProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 오류 로그(DEFERRED_ERR_LOG) 기록과 미처리 오류 조회
 * </PRE>
 */
public class DefaultDeferredDBErrLogProcessor implements IDeferredDBErrLogProcessor {

	/**
	 * Binds deferred ID, business date, node number and error seq in that order; every statement
	 * that uses it passes these values last.
	 */
	private static final String KEY = " WHERE DEFERRED_ID = ? AND BIZ_DT = ? AND NODE_NO = ? AND ERR_SEQ = ?";
	/** 미처리 오류 */
	private static final String OPEN = " AND ERR_PROC_STATUS_CD IN (?, ?)";

	/** 재처리 한도 */
	private static int getErrReprocLimit(IDeferredMainInfo deferredMainInfo) {
		// A main count of 0 or less falls back to the default limit.
		return deferredMainInfo.getErrRepocCnt() > 0 ? deferredMainInfo.getErrRepocCnt() : DeferredConstants.DEFAULT_ERROR_REPROC_COUNT;
	}

	private static int countOpen(IDeferredMainInfo deferredMainInfo) {
		// Counts the main's open errors on its node across every business date and slot.
		return DeferredJdbc.count("SELECT COUNT(*) FROM DEFERRED_ERR_LOG WHERE DEFERRED_ID = ? AND NODE_NO = ?" + OPEN, deferredMainInfo.getDeferredId(),
				deferredMainInfo.getNodeNo(), DeferredConstants.ERROR_PROC_STATUS_INCOMPLETE, DeferredConstants.ERROR_PROC_STATUS_RE_ERROR);
	}

	@Override
	public int modifyDeferredErrLogNormal(IDeferredMainInfo deferredMainInfo, IDeferredErrorLogInfo log, boolean updateTime) {
		// Only status, GUID, end time, error code and message change; the reprocess count stays as
		// it is.
		return DeferredJdbc.update(null, "UPDATE DEFERRED_ERR_LOG SET ERR_PROC_STATUS_CD = ?, ERR_GUID = ?, PROC_END_DTTM = ?, ERR_CD = ?, ERR_MSG_CTNT = ?" + KEY,
				log.getErrProcStatusCd(), log.getErrGuid(), log.getProcEndDttm(), log.getErrCd(), log.getErrMsgCtnt(),
				log.getDeferredId(), log.getBizDt(), log.getNodeNo(), log.getErrSeq());
	}

	@Override
	public int putDeferredErrLog(IDeferredMainInfo deferredMainInfo, IDeferredErrorLogInfo log) {
		// ERR_REG_DTTM is the current system time and the domain ID comes from the main; all other
		// values come from the log.
		return DeferredJdbc.update(null, "INSERT INTO DEFERRED_ERR_LOG (DEFERRED_ID, BIZ_DT, NODE_NO, ERR_SEQ, DOMAIN_ID, ERR_GUID, ERR_PROC_STATUS_CD,"
				+ " ERR_PROC_TYPE_CD, START_SEQ, END_SEQ, ERR_REG_DTTM, PROC_END_DTTM, ERR_CD, ERR_MSG_CTNT, CURR_ERR_REPROC_CNT)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				log.getDeferredId(), log.getBizDt(), log.getNodeNo(), log.getErrSeq(), deferredMainInfo.getDomainId(), log.getErrGuid(),
				log.getErrProcStatusCd(), log.getErrProcTypeCd(), log.getStartSeq(), log.getEndSeq(), DeferredUtils.getCurrentSystemTime(),
				log.getProcEndDttm(), log.getErrCd(), log.getErrMsgCtnt(), log.getCurrErrReprocCnt());
	}

	/**
	 * 같은 키의 오류가 있으면 갱신하고 재처리 횟수를 1 올림, 없으면 등록
	 */
	@Override
	public int saveOrModifyDeferredErrLog(IDeferredMainInfo deferredMainInfo, IDeferredErrorLogInfo log) {
		int result = DeferredJdbc.update(null, "UPDATE DEFERRED_ERR_LOG SET ERR_PROC_STATUS_CD = ?, ERR_PROC_TYPE_CD = ?, ERR_GUID = ?, START_SEQ = ?,"
				+ " END_SEQ = ?, ERR_CD = ?, ERR_MSG_CTNT = ?, PROC_END_DTTM = ?, CURR_ERR_REPROC_CNT = CURR_ERR_REPROC_CNT + 1" + KEY,
				log.getErrProcStatusCd(), log.getErrProcTypeCd(), log.getErrGuid(), log.getStartSeq(), log.getEndSeq(), log.getErrCd(),
				log.getErrMsgCtnt(), log.getProcEndDttm(), log.getDeferredId(), log.getBizDt(), log.getNodeNo(), log.getErrSeq());
		// e.g. a repeat failure of the same key updates the row and raises CURR_ERR_REPROC_CNT by
		// one from its stored value; a first failure inserts the row with the log's own count.
		return result > 0 ? result : putDeferredErrLog(deferredMainInfo, log);
	}

	/**
	 * 재처리 한도 미만인 가장 오래된 미처리 오류를 오류 실행 정보로 반환 (오류 순번만 재처리가 아니면 기록된 범위 전체)
	 */
	@Override
	public IDeferredExecInfo getDeferredErrLogError(IDeferredMainInfo deferredMainInfo, int procNum, String execType) {
		// Oldest first by business date, then error seq, and only rows whose count is below the
		// limit; with a limit of 3, a row at 3 is skipped.
		return DeferredJdbc.queryOne("SELECT * FROM DEFERRED_ERR_LOG WHERE DEFERRED_ID = ? AND NODE_NO = ?" + OPEN
				+ " AND CURR_ERR_REPROC_CNT < ? ORDER BY BIZ_DT, ERR_SEQ", (rs, i) -> {
					IDeferredExecInfo e = new DeferredExecInfo();
					e.setDeferredId(rs.getString("DEFERRED_ID"));
					e.setBizDt(rs.getString("BIZ_DT"));
					e.setNodeNo(rs.getInt("NODE_NO"));
					e.setParllProcSeq(procNum);
					e.setDeferredProcCd(execType);
					e.setErrExec(true);
					e.setErrSeq(rs.getObject("ERR_SEQ", Long.class));
					boolean onlyErrSeq = DeferredConstants.ERROR_PROC_TYPE_ONLY_ERROR_SEQ.equals(rs.getString("ERR_PROC_TYPE_CD"));
					// An only-error-seq row retries just that seq, e.g. error seq 42 gives range
					// 42-42; any other type retries the recorded start-end range. Either way
					// CurrSeq starts at the error seq.
					e.setStartSeq(onlyErrSeq ? e.getErrSeq() : rs.getObject("START_SEQ", Long.class));
					e.setEndSeq(onlyErrSeq ? e.getErrSeq() : rs.getObject("END_SEQ", Long.class));
					e.setCurrSeq(e.getErrSeq());
					e.setDeferredStatusCd(DeferredConstants.EXEC_STATUS_PROCEEDING);
					return e;
				}, deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo(), DeferredConstants.ERROR_PROC_STATUS_INCOMPLETE,
				DeferredConstants.ERROR_PROC_STATUS_RE_ERROR, getErrReprocLimit(deferredMainInfo));
	}

	@Override
	public int getDeferredNumberOfErrors(IDeferredMainInfo deferredMainInfo, int procNum) {
		// procNum does not narrow the count.
		return countOpen(deferredMainInfo);
	}

	/**
	 * 이 노드의 메인별 미처리 오류 건수
	 */
	@Override
	public Map<String, String> getErrorDeferred() {
		Map<String, String> errors = new HashMap<String, String>();
		// Maps deferred ID to its open count as a string, for the status node number rather than
		// any main's own node.
		DeferredJdbc.query(null, "SELECT DEFERRED_ID, COUNT(*) FROM DEFERRED_ERR_LOG WHERE NODE_NO = ?" + OPEN + " GROUP BY DEFERRED_ID",
				(rs, i) -> errors.put(rs.getString(1), rs.getString(2)), DefaultDeferredDBMainProcessor.getStatusNodeNo(),
				DeferredConstants.ERROR_PROC_STATUS_INCOMPLETE, DeferredConstants.ERROR_PROC_STATUS_RE_ERROR);
		return errors;
	}

	@Override
	public boolean isDeferredErrorExistLog(IDeferredMainInfo deferredMainInfo) {
		return countOpen(deferredMainInfo) > 0;
	}

	@Override
	public int modifyDeferredErrlogReProceeding(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, Connection conn) {
		// Runs on the given connection, unlike the other updates here, which pass null.
		return DeferredJdbc.update(conn, "UPDATE DEFERRED_ERR_LOG SET ERR_PROC_STATUS_CD = ?" + KEY, DeferredConstants.ERROR_PROC_STATUS_RE_PROCEEDING,
				deferredExecInfo.getDeferredId(), deferredExecInfo.getBizDt(), deferredExecInfo.getNodeNo(), deferredExecInfo.getErrSeq());
	}

	@Override
	public boolean isDeferredErrorLogMaxErrCnt(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo) {
		// True once the count has reached the limit; e.g. a limit of 3 and a count of 3 give true.
		return DeferredJdbc.count("SELECT COUNT(*) FROM DEFERRED_ERR_LOG" + KEY + " AND CURR_ERR_REPROC_CNT >= ?", deferredExecInfo.getDeferredId(),
				deferredExecInfo.getBizDt(), deferredExecInfo.getNodeNo(), deferredExecInfo.getErrSeq(), getErrReprocLimit(deferredMainInfo)) > 0;
	}
}
