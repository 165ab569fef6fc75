/*
 * Claims an execution slot for a deferred main and gives it the next range of seqs to process.
 * getApTableProcess locks the slot's DEFERRED_EXEC row without waiting. It then either resumes an
 * interrupted run of the same business date or asks a reader for the range after the work info's
 * end seq: an application bean, the input table reader or the target table reader. After that it
 * advances the work end seq and saves the slot as proceeding in one transaction.
 * callApTableReaderBean runs the application's reader bean under that application's context.
 */
package bxm.deferred.processor;

import bxm.app.Application;
import bxm.common.util.StringUtils;
import bxm.container.ApplicationContextTrace;
import bxm.container.LApplicationContext;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.DeferredExecInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.deferred.processor.biz.DeferredServiceExecInfo;
import bxm.deferred.processor.biz.DeferredTargetTableReader;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.instance.ApplicationNotFoundException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredApTableProcessor.java
 * 2. FileName	: DefaultDeferredApTableProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 실행 슬롯을 잠그고 다음 처리 범위를 잡아 실행정보로 저장하는 기본 구현
 * </PRE>
 */
public class DefaultDeferredApTableProcessor implements IDeferredApTableProcessor, IDeferredApTableReaderBeanCaller {

	private static Logger logger = LoggerFactory.getLogger(DefaultDeferredApTableProcessor.class);

	/**
	 * 슬롯의 실행정보를 잠그고 중단된 실행을 재개하거나 작업정보 종료순번 다음 범위를 잡음 (없으면 null)
	 * 병렬 슬롯이 같은 범위를 잡지 않도록 범위 잡기는 순차로 하고 종료순번은 DB에서 다시 읽음
	 */
	@Override
	public synchronized IDeferredExecInfo getApTableProcess(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo, int procNum) {
		IDeferredDBProcessor deferredDBProcessor = DeferredContainer.getDeferredDBProcessor();
		IDeferredExecInfo deferredExecInfo = new DeferredExecInfo();
		deferredExecInfo.setDeferredId(deferredMainInfo.getDeferredId());
		deferredExecInfo.setNodeNo(deferredMainInfo.getNodeNo());
		deferredExecInfo.setParllProcSeq(procNum);
		deferredExecInfo.setDeferredProcCd(DeferredConstants.EXEC_PROC_NORMAL_EXECUTOR);
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DeferredUtils.getConnection();
			// Auto-commit is off so the row lock, the new work end seq and the exec row change are
			// committed together in proceed.
			conn.setAutoCommit(false);
			try {
				pstmt = deferredDBProcessor.getDeferredExecLockNowait(deferredMainInfo, deferredExecInfo, conn);
			} catch (RuntimeException e) {
				// The lock method wraps a failed NOWAIT lock as a RuntimeException, taken here to
				// mean the slot is held elsewhere, so this call gets no work.
				logger.debug("Deferred exec [{}/{}] is busy. {}", deferredMainInfo.getDeferredId(), procNum, e.getMessage());
				return null;
			}
			ResultSet rs = pstmt.getResultSet();
			// No row yet for this slot: one is inserted as complete, then the code falls through
			// to claim a new range and overwrite the row as proceeding.
			if (!rs.next()) {
				deferredExecInfo.setDeferredStatusCd(DeferredConstants.EXEC_STATUS_COMPLETE);
				deferredDBProcessor.putDeferredExec(deferredMainInfo, deferredExecInfo, conn);
			} else if ((DeferredConstants.EXEC_STATUS_PROCEEDING.equals(rs.getString("DEFERRED_STATUS_CD"))
					|| DeferredConstants.EXEC_STATUS_INIT_CHG.equals(rs.getString("DEFERRED_STATUS_CD")))
					&& deferredMainInfo.getBizDt().equals(rs.getString("BIZ_DT"))) {
				// 중단된 실행 재개 (현재순번이 있으면 DeferredServiceExecutor가 그 순번부터 실행)
				deferredExecInfo.setBizDt(deferredMainInfo.getBizDt());
				deferredExecInfo.setStartSeq(rs.getLong("START_SEQ"));
				deferredExecInfo.setEndSeq(rs.getLong("END_SEQ"));
				// CURR_SEQ is read as a nullable Long, so a run that never recorded a current seq
				// resumes with null.
				deferredExecInfo.setCurrSeq(rs.getObject("CURR_SEQ", Long.class));
				deferredExecInfo.setStartDttm(rs.getString("START_DTTM"));
				return proceed(deferredMainInfo, deferredExecInfo, conn);
			}
			// An existing row that fails the resume test, such as a complete row or one of another
			// business date, also reaches here and gets a new range.
			long endSeq = deferredDBProcessor.getDeferredWork(deferredMainInfo).getEndSeq();
			// A configured reader bean name takes precedence; otherwise no target table means the
			// DEFERRED_INPUT queue, and a target table means reading that table's seq column.
			IDeferredExecInfo rangeInfo = StringUtils.hasText(deferredMainInfo.getTableReaderBeanNm())
					? DeferredContainer.getDeferredApTableReaderBeanCaller().callApTableReaderBean(deferredMainInfo, endSeq)
					: StringUtils.isEmpty(deferredMainInfo.getTargetTableNm())
							? DeferredContainer.getDeferredApTableReader().getDeferredInputInfo(deferredMainInfo, endSeq)
							: DeferredContainer.getDeferredApTableReader().getApTableProcInfo(deferredMainInfo, endSeq);
			// Committing when there is nothing to do releases the row lock and keeps any row
			// inserted above.
			if (rangeInfo == null) {
				conn.commit();
				return null;
			}
			// e.g. with work end seq 100 and range 101-150, the work end seq becomes 150, so the
			// next claim starts after 150.
			deferredWorkInfo.setEndSeq(rangeInfo.getEndSeq());
			deferredDBProcessor.modifyDeferredWork(deferredMainInfo, deferredWorkInfo, conn);
			deferredExecInfo.setBizDt(deferredMainInfo.getBizDt());
			deferredExecInfo.setStartSeq(rangeInfo.getStartSeq());
			deferredExecInfo.setEndSeq(rangeInfo.getEndSeq());
			deferredExecInfo.setStartDttm(DeferredUtils.getCurrentSystemTime());
			return proceed(deferredMainInfo, deferredExecInfo, conn);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		} finally {
			DeferredUtils.closeDbConn(conn, pstmt, null);
		}
	}

	/**
	 * 실행정보를 진행중으로 저장하고 커밋
	 */
	private IDeferredExecInfo proceed(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, Connection conn) throws SQLException {
		deferredExecInfo.setDeferredStatusCd(DeferredConstants.EXEC_STATUS_PROCEEDING);
		// Writes every non-key column, so the slot row gets the business date, range and start
		// time set above.
		DeferredContainer.getDeferredDBProcessor().modifyDeferredExecMain(deferredMainInfo, deferredExecInfo, conn);
		conn.commit();
		return deferredExecInfo;
	}

	/**
	 * 연기업무 응용의 대상 테이블 조회 빈으로 다음 범위 조회
	 */
	@Override
	public IDeferredExecInfo callApTableReaderBean(IDeferredMainInfo deferredMainInfo, long apTableProcSeq) {
		// The caller's current application is saved and restored in finally, so it is back in
		// place even when the lookup or the bean throws.
		Application currentApplication = ApplicationContextTrace.getCurrentApplication();
		try {
			ApplicationContextTrace.setCurrentApplication(DeferredContainer.lookupDeployedApplication(deferredMainInfo.getBxmAppId(), true));
			DeferredServiceExecInfo serviceExecInfo = ((DeferredTargetTableReader) LApplicationContext.getBean(deferredMainInfo.getTableReaderBeanNm()))
					.readTableInfo(deferredMainInfo, apTableProcSeq);
			// A null answer, or an isExist that is not TRUE (including null), means there is no
			// range.
			if (serviceExecInfo == null || !Boolean.TRUE.equals(serviceExecInfo.isExist()))
				return null;
			IDeferredExecInfo deferredExecInfo = new DeferredExecInfo();
			deferredExecInfo.setStartSeq(serviceExecInfo.getStartSeq());
			deferredExecInfo.setEndSeq(serviceExecInfo.getEndSeq());
			return deferredExecInfo;
		} catch (ApplicationNotFoundException e) {
			throw new IllegalStateException(e);
		} finally {
			ApplicationContextTrace.setCurrentApplication(currentApplication);
		}
	}
}
