/*
 * Stores and reads DEFERRED_INPUT, the input records a deferred job processes, numbered by LOG_SEQ
 * within each job id and business date. addDeferredInputInfo assigns each new row the next
 * sequence. Reads fetch either one sequence or an inclusive range through SELECT_INPUT and
 * INPUT_MAPPER. Status changes rewrite INPUT_PROC_CD over an inclusive LOG_SEQ range. The
 * single-row, complete and error variants all end in modifyDeferredInputProcCdAll.
 */
package bxm.deferred.processor;

import bxm.deferred.data.DeferredInputInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredInputInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.io.DeferredExecIO;
import bxm.deferred.sys.utils.InputProcCd;

import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredInputProcessor.java
 * 2. FileName	: DefaultDeferredInputProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 입력 정보(DEFERRED_INPUT) 등록, 조회와 처리상태 변경
 * </PRE>
 */
public class DefaultDeferredInputProcessor implements IDeferredInputProcessor {

	/**
	 * BETWEEN includes both ends. Single-row reads bind the same value twice, for example 7 and 7.
	 * Results come back in ascending LOG_SEQ order.
	 */
	private static final String SELECT_INPUT = "SELECT * FROM DEFERRED_INPUT WHERE DEFERRED_ID = ? AND BIZ_DT = ? AND LOG_SEQ BETWEEN ? AND ? ORDER BY LOG_SEQ";

	/**
	 * Maps every stored column into a concrete DeferredInputInfo, which is the type the read
	 * methods return.
	 */
	private static final RowMapper<DeferredInputInfo> INPUT_MAPPER = (rs, i) -> {
		DeferredInputInfo d = new DeferredInputInfo();
		d.setDeferredId(rs.getString("DEFERRED_ID"));
		d.setBizDt(rs.getString("BIZ_DT"));
		d.setLogSeq(rs.getLong("LOG_SEQ"));
		d.setGuid(rs.getString("GUID"));
		d.setLinkSeq(rs.getInt("LINK_SEQ"));
		d.setTrxDt(rs.getString("TRX_DT"));
		d.setSysDt(rs.getString("SYS_DT"));
		d.setSysTime(rs.getString("SYS_TIME"));
		d.setNodeNm(rs.getString("NODE_NM"));
		d.setNodeNo(rs.getInt("NODE_NO"));
		d.setInputProcCd(rs.getString("INPUT_PROC_CD"));
		d.setLoggingMills(rs.getLong("LOGGING_MILLS"));
		d.setInput1Data(rs.getString("INPUT1_DATA"));
		d.setInput2Data(rs.getString("INPUT2_DATA"));
		d.setInput3Data(rs.getString("INPUT3_DATA"));
		return d;
	};

	/**
	 * 입력 행에 아이디, 업무일자별 다음 LOG_SEQ를 부여하여 등록
	 */
	@Override
	public int addDeferredInputInfo(IDeferredInputInfo d, boolean isUtilCall) {
		// Next sequence is the current maximum plus one, with an empty job and date starting at 1
		// because COALESCE turns the missing maximum into 0. A maximum of 41 gives 42. The value
		// is written back into d, so the caller sees the assigned LOG_SEQ after the call.
		d.setLogSeq(DeferredJdbc.queryOne("SELECT COALESCE(MAX(LOG_SEQ), 0) + 1 FROM DEFERRED_INPUT WHERE DEFERRED_ID = ? AND BIZ_DT = ?",
				(rs, i) -> rs.getLong(1), d.getDeferredId(), d.getBizDt()));
		// Inserts using the sequence just assigned, and returns the row count from
		// DeferredJdbc.update.
		return DeferredJdbc.update(null, "INSERT INTO DEFERRED_INPUT (DEFERRED_ID, BIZ_DT, LOG_SEQ, GUID, LINK_SEQ, TRX_DT, SYS_DT, SYS_TIME, NODE_NM,"
				+ " NODE_NO, INPUT_PROC_CD, LOGGING_MILLS, INPUT1_DATA, INPUT2_DATA, INPUT3_DATA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				d.getDeferredId(), d.getBizDt(), d.getLogSeq(), d.getGuid(), d.getLinkSeq(), d.getTrxDt(), d.getSysDt(), d.getSysTime(),
				d.getNodeNm(), d.getNodeNo(), d.getInputProcCd(), d.getLoggingMills(), d.getInput1Data(), d.getInput2Data(), d.getInput3Data());
	}

	@Override
	public int modifyDeferredInputProcCd(String deferredId, long logSeq, String bizDt, String deferredProcCd, boolean isUtilCall) {
		// A single row is updated as a range whose start and end are both logSeq.
		return modifyDeferredInputProcCdAll(deferredId, logSeq, logSeq, bizDt, deferredProcCd, isUtilCall);
	}

	@Override
	public DeferredInputInfo getDeferredInputInfoOne(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, long procSeq) {
		// The business date comes from the exec info, not from the main info.
		return DeferredJdbc.queryOne(SELECT_INPUT, INPUT_MAPPER, deferredMainInfo.getDeferredId(), deferredExecInfo.getBizDt(), procSeq, procSeq);
	}

	@Override
	public List<DeferredInputInfo> getDeferredInputInfoAll(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, long procSeq) {
		// Reads the exec info's startSeq to endSeq range. procSeq has no effect because isOne is
		// passed as false.
		return getDeferredInputInfo(false, deferredMainInfo.getDeferredId(), deferredExecInfo.getBizDt(), procSeq,
				deferredExecInfo.getStartSeq(), deferredExecInfo.getEndSeq());
	}

	/**
	 * isOne 이면 procSeq 한 건, 아니면 startSeq ~ endSeq 범위
	 */
	@Override
	public List<DeferredInputInfo> getDeferredInputInfo(boolean isOne, String deferredId, String bizDt, long procSeq, long startSeq, long endSeq) {
		// For example, isOne with procSeq 5 reads 5 to 5. Otherwise startSeq 10 and endSeq 20 read
		// rows 10 through 20 inclusive.
		return DeferredJdbc.query(null, SELECT_INPUT, INPUT_MAPPER, deferredId, bizDt, isOne ? procSeq : startSeq, isOne ? procSeq : endSeq);
	}

	@Override
	public DeferredInputInfo getDeferredInputInfo(DeferredExecIO deferredExecIO, long logSeq) {
		// Job id and business date are taken from the service input object.
		return DeferredJdbc.queryOne(SELECT_INPUT, INPUT_MAPPER, deferredExecIO.getDeferredId(), deferredExecIO.getBizDt(), logSeq, logSeq);
	}

	@Override
	public int modifyDeferredInputProcCdAll(String deferredId, long startSeq, long endSeq, String bizDt, String deferredProcCd, boolean isUtilCall) {
		// Returns the number of rows changed. This is 0 when no row falls in the range, including
		// when startSeq is greater than endSeq.
		return DeferredJdbc.update(null, "UPDATE DEFERRED_INPUT SET INPUT_PROC_CD = ? WHERE DEFERRED_ID = ? AND BIZ_DT = ? AND LOG_SEQ BETWEEN ? AND ?",
				deferredProcCd, deferredId, bizDt, startSeq, endSeq);
	}

	@Override
	public int modityDeferredInputProcCmpl(String deferredId, long logSeq, String bizDt, boolean isUtilCall) {
		// Marks a single row with the complete code.
		return modifyDeferredInputProcCd(deferredId, logSeq, bizDt, InputProcCd.INPUT_PROC_CD_CMPL, isUtilCall);
	}

	@Override
	public int modityDeferredInputProcError(String deferredId, long logSeq, String bizDt, boolean isUtilCall) {
		// Marks a single row with the error code.
		return modifyDeferredInputProcCd(deferredId, logSeq, bizDt, InputProcCd.INPUT_PROC_CD_ERROR, isUtilCall);
	}
}
