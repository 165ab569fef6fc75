/*
 * Loads deferred main definitions joined with this node's status row, and keeps DEFERRED_STATUS,
 * which holds the business date and status of each main per node. Every main info built here
 * carries the status node number, and the status updates key on deferred ID and that number.
 * initializeDeferred prepares the rows at startup. The other methods change the business date,
 * status, status history and the status that other nodes see.
 */
package bxm.deferred.processor;

import bxm.deferred.data.DeferredMainInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredUtils;

import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredDBMainProcessor.java
 * 2. FileName	: DefaultDeferredDBMainProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 메인 정의(DEFERRED_MAIN)와 노드별 상태(DEFERRED_STATUS) 기본 DB 처리
 * </PRE>
 */
public class DefaultDeferredDBMainProcessor implements IDeferredDBMainProcessor {

	/**
	 * A left join, so a main with no status row still loads, with null business date, status and
	 * modify time.
	 */
	private static final String SELECT_MAIN = "SELECT M.*, S.BIZ_DT, S.DEFERRED_STATUS_CD, S.OTHER_NODE_MAIN_STATUS_CD, S.MODIFY_DTTM"
			+ " FROM DEFERRED_MAIN M LEFT JOIN DEFERRED_STATUS S ON S.DEFERRED_ID = M.DEFERRED_ID AND S.NODE_NO = ?";
	private static final String UPDATE_STATUS = "UPDATE DEFERRED_STATUS SET DEFERRED_STATUS_CD = ?, MODIFY_DTTM = ? WHERE DEFERRED_ID = ? AND NODE_NO = ?";

	/** 이 노드의 상태 노드번호 */
	static int getStatusNodeNo() {
		// Without node status every node uses 0, so all nodes share one status row per main.
		return DeferredConstants.isNodeStatus ? DeferredUtils.getDefaultNodeNo() : 0;
	}

	private static final RowMapper<IDeferredMainInfo> MAIN_MAPPER = (rs, i) -> {
		IDeferredMainInfo m = new DeferredMainInfo();
		m.setDeferredId(rs.getString("DEFERRED_ID"));
		m.setDomainId(rs.getString("DOMAIN_ID"));
		m.setTrxCd(rs.getString("TRX_CD"));
		m.setBxmAppId(rs.getString("BXM_APP_ID"));
		m.setSvcNm(rs.getString("SVC_NM"));
		m.setOpNm(rs.getString("OP_NM"));
		m.setUseYn(DeferredUtils.parseBooleanYN(rs.getString("USE_YN")));
		m.setErrStopYn(DeferredUtils.parseBooleanYN(rs.getString("ERR_STOP_YN")));
		m.setErrSkipYn(DeferredUtils.parseBooleanYN(rs.getString("ERR_SKIP_YN")));
		m.setNodeExecYn(DeferredUtils.parseBooleanYN(rs.getString("NODE_EXEC_YN")));
		m.setStartTypeCd(rs.getString("START_TYPE_CD"));
		m.setSvcProcCd(rs.getString("SVC_PROC_CD"));
		m.setDeferredTranCd(rs.getString("DEFERRED_TRAN_CD"));
		m.setExecIntervalSec(rs.getInt("EXEC_INTERVAL_SEC"));
		m.setDelayIntervalSec(rs.getInt("DELAY_INTERVAL_SEC"));
		m.setFetchCnt(rs.getInt("FETCH_CNT"));
		m.setParllExecCnt(rs.getInt("PARLL_EXEC_CNT"));
		m.setTargetTableNm(rs.getString("TARGET_TABLE_NM"));
		m.setDayTableYn(DeferredUtils.parseBooleanYN(rs.getString("DAY_TABLE_YN")));
		m.setTargetColumnNm(rs.getString("TARGET_COLUMN_NM"));
		m.setTargetStdDtNm(rs.getString("TARGET_STD_DT_NM"));
		m.setTableReaderBeanNm(rs.getString("TABLE_READER_BEAN_NM"));
		m.setTableNumberingUseYn(DeferredUtils.parseBooleanYN(rs.getString("TABLE_NUMBERING_USE_YN")));
		m.setTableNumberingBxmAppId(rs.getString("TABLE_NUMBERING_BXM_APP_ID"));
		m.setTableNumberingBeanNm(rs.getString("TABLE_NUMBERING_BEAN_NM"));
		m.setOrgCd(rs.getString("ORG_CD"));
		// This count becomes the reprocess limit used by the error log processor.
		m.setErrRepocCnt(rs.getInt("ERR_REPROC_CNT"));
		m.setReprocAbleErrCd(rs.getString("REPROC_ABLE_ERR_CD"));
		m.setBizDt(rs.getString("BIZ_DT"));
		m.setDeferredStatusCd(rs.getString("DEFERRED_STATUS_CD"));
		m.setOtherNodeMainStatusCd(rs.getString("OTHER_NODE_MAIN_STATUS_CD"));
		m.setModifyDttm(rs.getString("MODIFY_DTTM"));
		// The node number comes from this node's setting, not from a column.
		m.setNodeNo(getStatusNodeNo());
		return m;
	};

	@Override
	public List<IDeferredMainInfo> getDeferredMainInfo() {
		// Ordered by deferred ID then domain ID; the node number binds the join's placeholder.
		return DeferredJdbc.query(null, SELECT_MAIN + " ORDER BY M.DEFERRED_ID, M.DOMAIN_ID", MAIN_MAPPER, getStatusNodeNo());
	}

	@Override
	public IDeferredMainInfo getDeferredMainInfo(String deferredId, String domainId) {
		// The node number binds first because the join's placeholder comes before the WHERE ones.
		return DeferredJdbc.queryOne(SELECT_MAIN + " WHERE M.DEFERRED_ID = ? AND M.DOMAIN_ID = ?", MAIN_MAPPER,
				getStatusNodeNo(), deferredId, domainId);
	}

	@Override
	public int modifyDeferredMainBizDate(IDeferredMainInfo deferredMainInfo) {
		// Changes only the business date and modify time.
		return DeferredJdbc.update(null, "UPDATE DEFERRED_STATUS SET BIZ_DT = ?, MODIFY_DTTM = ? WHERE DEFERRED_ID = ? AND NODE_NO = ?",
				deferredMainInfo.getBizDt(), DeferredUtils.getCurrentSystemTime(), deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo());
	}

	@Override
	public int putDeferredMainBizDate(IDeferredMainInfo deferredMainInfo) {
		// A null status defaults to waiting.
		String statusCd = deferredMainInfo.getDeferredStatusCd() != null ? deferredMainInfo.getDeferredStatusCd() : DeferredConstants.MAIN_STATUS_WAITING;
		return DeferredJdbc.update(null, "INSERT INTO DEFERRED_STATUS (DEFERRED_ID, NODE_NO, BIZ_DT, DEFERRED_STATUS_CD, MODIFY_DTTM) VALUES (?, ?, ?, ?, ?)",
				deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo(), deferredMainInfo.getBizDt(), statusCd, DeferredUtils.getCurrentSystemTime());
	}

	@Override
	public int modifyDeferredMainExecStatus(IDeferredMainInfo deferredMainInfo) {
		return DeferredJdbc.update(null, UPDATE_STATUS, deferredMainInfo.getDeferredStatusCd(), DeferredUtils.getCurrentSystemTime(),
				deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo());
	}

	/**
	 * 기동시 상태 행 생성과 비정상 종료로 남은 진행중 상태 복구
	 */
	@Override
	public int initializeDeferred() {
		int nodeNo = getStatusNodeNo();
		String now = DeferredUtils.getCurrentSystemTime();
		// First inserts a waiting row for each deferred ID that has no status row on this node;
		// DISTINCT keeps one row per ID when several domains share it. Then mains left proceeding
		// go back to waiting, and every proceeding exec row on the node becomes INIT_CHG, which
		// the table processor resumes. The return value is the sum of the three row counts.
		return DeferredJdbc.update(null, "INSERT INTO DEFERRED_STATUS (DEFERRED_ID, NODE_NO, DEFERRED_STATUS_CD, MODIFY_DTTM)"
				+ " SELECT DISTINCT M.DEFERRED_ID, ?, ?, ? FROM DEFERRED_MAIN M"
				+ " WHERE NOT EXISTS (SELECT 1 FROM DEFERRED_STATUS S WHERE S.DEFERRED_ID = M.DEFERRED_ID AND S.NODE_NO = ?)",
				nodeNo, DeferredConstants.MAIN_STATUS_WAITING, now, nodeNo)
			+ DeferredJdbc.update(null, "UPDATE DEFERRED_STATUS SET DEFERRED_STATUS_CD = ?, MODIFY_DTTM = ? WHERE NODE_NO = ? AND DEFERRED_STATUS_CD = ?",
				DeferredConstants.MAIN_STATUS_WAITING, now, nodeNo, DeferredConstants.MAIN_STATUS_PROCEEDING)
			+ DeferredJdbc.update(null, "UPDATE DEFERRED_EXEC SET DEFERRED_STATUS_CD = ? WHERE NODE_NO = ? AND DEFERRED_STATUS_CD = ?",
				DeferredConstants.EXEC_STATUS_INIT_CHG, nodeNo, DeferredConstants.EXEC_STATUS_PROCEEDING);
	}

	@Override
	public int modifyDeferredMainStatusRunErrComplete(IDeferredMainInfo deferredMainInfo) {
		// Only a status of error stop or proceeding error becomes waiting; any other status stays,
		// and the call then returns 0.
		return DeferredJdbc.update(null, UPDATE_STATUS + " AND DEFERRED_STATUS_CD IN (?, ?)", DeferredConstants.MAIN_STATUS_WAITING,
				DeferredUtils.getCurrentSystemTime(), deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo(),
				DeferredConstants.MAIN_STATUS_ERROR_STOP, DeferredConstants.MAIN_STATUS_PROCEEDING_ERROR);
	}

	@Override
	public int putDeferredStatusHistory(IDeferredMainInfo deferredMainInfo, int parllProcSeq) {
		// Records the main's current date and status together with the slot number and the current
		// time.
		return DeferredJdbc.update(null, "INSERT INTO DEFERRED_STATUS_HIST (DEFERRED_ID, NODE_NO, PARLL_PROC_SEQ, BIZ_DT, DEFERRED_STATUS_CD, HIST_DTTM)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo(), parllProcSeq,
				deferredMainInfo.getBizDt(), deferredMainInfo.getDeferredStatusCd(), DeferredUtils.getCurrentSystemTime());
	}

	@Override
	public int modifyDeferredAllOtherNodeMainStatusCd(IDeferredMainInfo deferredMainInfo) {
		// Copies this node's status into OTHER_NODE_MAIN_STATUS_CD on every other node's row for
		// the main.
		return DeferredJdbc.update(null, "UPDATE DEFERRED_STATUS SET OTHER_NODE_MAIN_STATUS_CD = ? WHERE DEFERRED_ID = ? AND NODE_NO <> ?",
				deferredMainInfo.getDeferredStatusCd(), deferredMainInfo.getDeferredId(), deferredMainInfo.getNodeNo());
	}
}
