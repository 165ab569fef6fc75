/*
 * Reads and writes DEFERRED_EXEC, one row per deferred ID, node, parallel slot and proc code. Each
 * row holds the slot's business date, status, seq range, current seq and last error. Statements
 * bind the non-key values first and the four key values last through withKey, so column lists must
 * keep that order. The lock method returns an open statement whose row stays locked until the
 * caller's connection commits or closes.
 */
package bxm.deferred.processor;

import bxm.deferred.data.DeferredExecInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;

import org.springframework.jdbc.core.RowMapper;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredDBExecProcessor.java
 * 2. FileName	: DefaultDeferredDBExecProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 병렬 슬롯별 실행 정보(DEFERRED_EXEC) 기본 DB 처리
 * </PRE>
 */
public class DefaultDeferredDBExecProcessor implements IDeferredDBExecProcessor {

	/**
	 * Identifies a single slot row.
	 */
	private static final String KEY = " WHERE DEFERRED_ID = ? AND NODE_NO = ? AND PARLL_PROC_SEQ = ? AND DEFERRED_PROC_CD = ?";
	/**
	 * Selects all rows of a main on a node.
	 */
	private static final String OF_MAIN = " WHERE DEFERRED_ID = ? AND NODE_NO = ?";

	/**
	 * Seq columns are read as nullable Longs, so an absent seq stays null instead of becoming 0.
	 */
	private static final RowMapper<IDeferredExecInfo> EXEC_MAPPER = (rs, i) -> {
		IDeferredExecInfo e = new DeferredExecInfo();
		e.setDeferredId(rs.getString("DEFERRED_ID"));
		e.setBizDt(rs.getString("BIZ_DT"));
		e.setNodeNo(rs.getInt("NODE_NO"));
		e.setParllProcSeq(rs.getInt("PARLL_PROC_SEQ"));
		e.setDeferredStatusCd(rs.getString("DEFERRED_STATUS_CD"));
		e.setDeferredProcCd(rs.getString("DEFERRED_PROC_CD"));
		e.setStartSeq(rs.getObject("START_SEQ", Long.class));
		e.setEndSeq(rs.getObject("END_SEQ", Long.class));
		e.setCurrSeq(rs.getObject("CURR_SEQ", Long.class));
		e.setErrSeq(rs.getObject("ERR_SEQ", Long.class));
		e.setStartDttm(rs.getString("START_DTTM"));
		e.setErrCd(rs.getString("ERR_CD"));
		e.setErrMsgCtt(rs.getString("ERR_MSG_CTT"));
		return e;
	};

	/** 값 뒤에 실행 행 키 값을 붙임 */
	private static Object[] withKey(IDeferredMainInfo m, IDeferredExecInfo e, Object... values) {
		// e.g. values (A, B) become (A, B, deferred ID, node, slot, proc code); the deferred ID
		// comes from the main and the rest from the exec info.
		Object[] params = Arrays.copyOf(values, values.length + 4);
		params[values.length] = m.getDeferredId();
		params[values.length + 1] = e.getNodeNo();
		params[values.length + 2] = e.getParllProcSeq();
		params[values.length + 3] = e.getDeferredProcCd();
		return params;
	}

	private static Object[] nonKeyValues(IDeferredExecInfo e) {
		// Nine values, in the column order that both the insert and the update statement use.
		return new Object[] { e.getBizDt(), e.getDeferredStatusCd(), e.getStartSeq(), e.getEndSeq(), e.getCurrSeq(), e.getErrSeq(),
				e.getStartDttm(), e.getErrCd(), e.getErrMsgCtt() };
	}

	@Override
	public boolean getDeferredExecFisrtYn(IDeferredMainInfo deferredMainInfo) {
		// True when the main has no exec row on its node.
		return getDeferredExecInfoCount(deferredMainInfo) == 0;
	}

	@Override
	public int putDeferredExec(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, Connection conn) {
		return DeferredJdbc.update(conn, "INSERT INTO DEFERRED_EXEC (BIZ_DT, DEFERRED_STATUS_CD, START_SEQ, END_SEQ, CURR_SEQ, ERR_SEQ,"
				+ " START_DTTM, ERR_CD, ERR_MSG_CTT, DEFERRED_ID, NODE_NO, PARLL_PROC_SEQ, DEFERRED_PROC_CD) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				withKey(deferredMainInfo, deferredExecInfo, nonKeyValues(deferredExecInfo)));
	}

	@Override
	public IDeferredExecInfo getDeferredExecMain(IDeferredMainInfo deferredMainInfo) {
		// Normal executor rows, ordered so the lowest slot comes first.
		return DeferredJdbc.queryOne("SELECT * FROM DEFERRED_EXEC" + OF_MAIN + " AND DEFERRED_PROC_CD = ? ORDER BY PARLL_PROC_SEQ", EXEC_MAPPER,
				deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo(), DeferredConstants.EXEC_PROC_NORMAL_EXECUTOR);
	}

	@Override
	public IDeferredExecInfo getErrorDeferredExec(IDeferredMainInfo deferredMainInfo, int procNum, String deferredProcCd) {
		return DeferredJdbc.queryOne("SELECT * FROM DEFERRED_EXEC" + KEY, EXEC_MAPPER,
				deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo(), procNum, deferredProcCd);
	}

	@Override
	public int modifyDeferredExecMain(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, Connection conn) {
		return DeferredJdbc.update(conn, "UPDATE DEFERRED_EXEC SET BIZ_DT = ?, DEFERRED_STATUS_CD = ?, START_SEQ = ?, END_SEQ = ?, CURR_SEQ = ?,"
				+ " ERR_SEQ = ?, START_DTTM = ?, ERR_CD = ?, ERR_MSG_CTT = ?" + KEY,
				withKey(deferredMainInfo, deferredExecInfo, nonKeyValues(deferredExecInfo)));
	}

	/**
	 * 실행 행을 대기 없이 잠그고 조회한 문장을 반환 (호출자가 닫음); 다른 연결이 잡은 행이면 IllegalStateException
	 */
	@Override
	public PreparedStatement getDeferredExecLockNowait(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, Connection connLock) {
		try {
			// NOWAIT makes an already locked row fail at once; the SQLException becomes an
			// IllegalStateException, which the table processor treats as a busy slot.
			PreparedStatement pstmt = DeferredJdbc.prepare(connLock, "SELECT * FROM DEFERRED_EXEC" + KEY + " FOR UPDATE NOWAIT",
					withKey(deferredMainInfo, deferredExecInfo));
			// The caller reads the row through getResultSet.
			pstmt.executeQuery();
			return pstmt;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int modifyDeferredExecStatus(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo) {
		// Only status and error fields change; the range and current seq stay as they are.
		return DeferredJdbc.update(null, "UPDATE DEFERRED_EXEC SET DEFERRED_STATUS_CD = ?, ERR_SEQ = ?, ERR_CD = ?, ERR_MSG_CTT = ?" + KEY,
				withKey(deferredMainInfo, deferredExecInfo, deferredExecInfo.getDeferredStatusCd(), deferredExecInfo.getErrSeq(),
						deferredExecInfo.getErrCd(), deferredExecInfo.getErrMsgCtt()));
	}

	@Override
	public int modifyDeferredExecCurrProcSeq(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, Connection conn) {
		// Only CURR_SEQ changes, on the caller's connection.
		return DeferredJdbc.update(conn, "UPDATE DEFERRED_EXEC SET CURR_SEQ = ?" + KEY,
				withKey(deferredMainInfo, deferredExecInfo, deferredExecInfo.getCurrSeq()));
	}

	@Override
	public int deleteDeferredExec(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo) {
		return DeferredJdbc.update(null, "DELETE FROM DEFERRED_EXEC" + KEY, withKey(deferredMainInfo, deferredExecInfo));
	}

	@Override
	public int getDeferredExecInfoCount(IDeferredMainInfo deferredMainInfo) {
		// Counts every slot and proc code of the main on the node.
		return DeferredJdbc.count("SELECT COUNT(*) FROM DEFERRED_EXEC" + OF_MAIN, deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo());
	}

	@Override
	public IDeferredExecInfo getDeferredErrorExecInfo(IDeferredMainInfo deferredMainInfo) {
		// Error rows, ordered so the lowest slot comes first.
		return DeferredJdbc.queryOne("SELECT * FROM DEFERRED_EXEC" + OF_MAIN + " AND DEFERRED_STATUS_CD = ? ORDER BY PARLL_PROC_SEQ", EXEC_MAPPER,
				deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo(), DeferredConstants.EXEC_STATUS_ERROR);
	}
}
