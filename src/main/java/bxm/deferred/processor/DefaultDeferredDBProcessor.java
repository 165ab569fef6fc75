/*
 * Implements the deferred-service DB processor contract by forwarding each call, with its
 * arguments and return value untouched, to one of seven sub-processors. Main info, business dates
 * and node status go to the main processor. Execution rows and locks go to the exec processor, and
 * error logs to the error-log processor. Work progress goes to the work processor, execution
 * history to the history processor, and input rows to the input processor. Stop and interruption
 * checks go to the status processor. The class adds no logic of its own besides one synchronized
 * method.
 */
package bxm.deferred.processor;

import bxm.deferred.data.DeferredInputInfo;
import bxm.deferred.data.IDeferredErrorLogInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredInputInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredStatusInfo;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.deferred.data.IDeferredWorkStatusInfo;
import bxm.deferred.data.io.DeferredExecIO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

/**
 * 각 DB 처리 프로세서에 위임하는 기본 구현
 * @brief DB처리 프로세스 관리 기본 구현
 */
public class DefaultDeferredDBProcessor implements IDeferredDBProcessor {

	/**
	 * All seven delegates are set once in the constructor and never replaced, so the routing of
	 * every method is fixed for the life of the object.
	 */
	private IDeferredDBMainProcessor deferredDBMainProcessor;
	private IDeferredDBExecProcessor deferredDBExecProcessor;
	private IDeferredDBErrLogProcessor deferredDBErrLogProcessor;
	private IDeferredDBWorkProcessor deferredDBWorkProcessor;
	private IDeferredDBHistProcessor deferredDBHistProcessor;
	private IDeferredInputProcessor deferredInputProcessor;
	private IDeferredDBStatusProcessor deferredDBStatusProcessor;
	/**
	 * Arguments are stored without checks; a null delegate only shows up as a NullPointerException
	 * when a method routed to it is called.
	 */
	public DefaultDeferredDBProcessor(
			IDeferredDBMainProcessor deferredDBMainProcessor,
			IDeferredDBExecProcessor deferredDBExecProcessor,
			IDeferredDBErrLogProcessor deferredDBErrLogProcessor,
			IDeferredDBWorkProcessor deferredDBWorkProcessor,
			IDeferredDBHistProcessor deferredDBHistProcessor,
			IDeferredInputProcessor deferredInputProcessor,
			IDeferredDBStatusProcessor deferredDBStatusProcessor
			) {
		super();
		this.deferredDBMainProcessor = deferredDBMainProcessor;
		this.deferredDBExecProcessor = deferredDBExecProcessor;
		this.deferredDBErrLogProcessor = deferredDBErrLogProcessor;
		this.deferredDBWorkProcessor = deferredDBWorkProcessor;
		this.deferredDBHistProcessor = deferredDBHistProcessor;
		this.deferredInputProcessor = deferredInputProcessor;
		this.deferredDBStatusProcessor = deferredDBStatusProcessor;
	}
	
	/**
	 * Returns the full main info list; the numbering scheduler loops over this list on each run
	 * when the container's processor is this class.
	 */
	@Override
	public List<IDeferredMainInfo> getDeferredMainInfo() {
		return deferredDBMainProcessor.getDeferredMainInfo();
	}

	/**
	 * Lookup of a single main info by service id and domain id, as opposed to the full list above.
	 */
	@Override
	public IDeferredMainInfo getDeferredMainInfo(String deferredId,String domainId) {
		return deferredDBMainProcessor.getDeferredMainInfo(deferredId,domainId);
	}

	@Override
	public int modifyDeferredMainBizDate(IDeferredMainInfo deferredMainInfo) {
		return deferredDBMainProcessor.modifyDeferredMainBizDate(deferredMainInfo);
	}

	@Override
	public int putDeferredMainBizDate(IDeferredMainInfo deferredMainInfo) {
		return deferredDBMainProcessor.putDeferredMainBizDate(deferredMainInfo);
	}

	@Override
	public int modifyDeferredMainExecStatus(IDeferredMainInfo deferredMainInfo) {
		return deferredDBMainProcessor.modifyDeferredMainExecStatus(deferredMainInfo);
	}

	/**
	 * The only synchronized method here: concurrent status history inserts through this instance
	 * run one at a time, while every other method runs without this lock.
	 */
	@Override
	public synchronized int putDeferredStatusHistory(IDeferredMainInfo deferredMainInfo, int parllProcSeq) {
		return deferredDBMainProcessor.putDeferredStatusHistory(deferredMainInfo, parllProcSeq);
	}

	/**
	 * The lock connection is passed through as given; this class neither opens, commits nor closes
	 * it, so the caller owns its transaction.
	 */
	@Override
	public int modifyDeferredExecMain(
			IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo,
			Connection lockConn) {
		return deferredDBExecProcessor.modifyDeferredExecMain(deferredMainInfo, deferredExecInfo,lockConn);
	}

	/**
	 * The statement comes straight from the exec processor and is not closed here, so releasing it
	 * and the lock it holds is left to the caller.
	 */
	@Override
	public PreparedStatement getDeferredExecLockNowait(
			IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo,
			Connection lockConn) {
		return deferredDBExecProcessor.getDeferredExecLockNowait(deferredMainInfo, deferredExecInfo, lockConn);
	}

	@Override
	public int modifyDeferredExecStatus(
			IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo) {
		return deferredDBExecProcessor.modifyDeferredExecStatus(deferredMainInfo, deferredExecInfo);
	}
	
	/**
	 * The flag is forwarded unchanged; the service post processor passes false when marking an
	 * error log entry as completed after a successful rerun.
	 */
	@Override
	public int modifyDeferredErrLogNormal(
			IDeferredMainInfo deferredMainInfo, IDeferredErrorLogInfo deferredErrorLogInfo, boolean isError) {
		return deferredDBErrLogProcessor.modifyDeferredErrLogNormal(deferredMainInfo, deferredErrorLogInfo, isError);
	}

	@Override
	public int putDeferredErrLog(
			IDeferredMainInfo deferredMainInfo, IDeferredErrorLogInfo deferredErrorLogInfo) {
		return deferredDBErrLogProcessor.putDeferredErrLog(deferredMainInfo, deferredErrorLogInfo);
	}

	/**
	 * Whether this call inserts or updates is decided entirely by the error-log delegate.
	 */
	@Override
	public int saveOrModifyDeferredErrLog(
			IDeferredMainInfo deferredMainInfo, IDeferredErrorLogInfo deferredErrorLogInfo) {
		return deferredDBErrLogProcessor.saveOrModifyDeferredErrLog(deferredMainInfo, deferredErrorLogInfo);
	}

	@Override
	public IDeferredExecInfo getDeferredErrLogError(
			IDeferredMainInfo deferredMainInfo, int procNum, String execType) {
		return deferredDBErrLogProcessor.getDeferredErrLogError(deferredMainInfo, procNum,execType);
	}
	
	/**
	 * The count is scoped by the given process number as well as the main info.
	 */
	@Override
	public int getDeferredNumberOfErrors(IDeferredMainInfo deferredMainInfo, int procNum) {
		return deferredDBErrLogProcessor.getDeferredNumberOfErrors(deferredMainInfo,procNum);
	}
	
	/**
	 * The map is returned as the delegate built it; this class neither copies nor wraps it.
	 */
	@Override
	public Map<String,String> getErrorDeferred()
	{
		return deferredDBErrLogProcessor.getErrorDeferred();
	}
	
	@Override
	public boolean isDeferredErrorExistLog(IDeferredMainInfo deferredMainInfo) {
		return deferredDBErrLogProcessor.isDeferredErrorExistLog(deferredMainInfo);
	}
	
	/**
	 * Runs on the caller's lock connection, so it can share a transaction with the other
	 * lock-connection calls such as modifyDeferredExecMain.
	 */
	@Override
	public int modifyDeferredErrlogReProceeding(
			IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo,Connection lockConn) {
		return deferredDBErrLogProcessor.modifyDeferredErrlogReProceeding(deferredMainInfo,deferredExecInfo, lockConn);
	}
	/**
	 * 최초 여부 처리
	 */
	@Override
	public boolean getDeferredExecFisrtYn(IDeferredMainInfo iDeferredMainInfo) {
		return deferredDBExecProcessor.getDeferredExecFisrtYn(iDeferredMainInfo);
	}
	/**
	 * 실행 정보 등록
	 */
	@Override
	public int putDeferredExec(IDeferredMainInfo deferredMainInfo,
			IDeferredExecInfo deferredExecInfo, Connection lockConn) {
		return deferredDBExecProcessor.putDeferredExec(deferredMainInfo, deferredExecInfo, lockConn); 
	}
	/**
	 * 실행정보 조회
	 */
	@Override
	public IDeferredExecInfo getDeferredExecMain(IDeferredMainInfo deferredMainInfo) {
		return deferredDBExecProcessor.getDeferredExecMain(deferredMainInfo);
	}
	
	/**
	 * Exec info for an erroneous run, selected by process number and processing code.
	 */
	@Override
	public IDeferredExecInfo getErrorDeferredExec(
			IDeferredMainInfo deferredMainInfo, int procNum, String deferredProcCd) {
		return deferredDBExecProcessor.getErrorDeferredExec(deferredMainInfo,procNum,deferredProcCd);
	}
	
	/**
	 * 비지니스 완료 여부 검사
	 */
	@Override
	public boolean isCompletedDeferredWork(IDeferredMainInfo deferredMainInfo) {
		return deferredDBWorkProcessor.isCompletedDeferredWork(deferredMainInfo);
	}
	
	/**
	 * Both this and getDeferredWork return a work info from the same delegate; any difference
	 * between load and get lies in the work processor.
	 */
	@Override
	public IDeferredWorkInfo loadDeferredWork(IDeferredMainInfo deferredMainInfo) {
		return deferredDBWorkProcessor.loadDeferredWork(deferredMainInfo);
	}
	
	@Override
	public IDeferredWorkInfo getDeferredWork(IDeferredMainInfo deferredMainInfo) {
		return deferredDBWorkProcessor.getDeferredWork(deferredMainInfo);
	}
	
	/**
	 * 비지니스 정보 등록
	 */
	@Override
	public int putDeferredWork(
			IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo) {
		return deferredDBWorkProcessor.putDeferredWork(deferredMainInfo, deferredWorkInfo);
	}
	
	/**
	 * 비지니스 정보 수정
	 */
	@Override
	public int modifyDeferredWork(
			IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo) {
		return deferredDBWorkProcessor.modifyDeferredWork(deferredMainInfo,deferredWorkInfo);
	}
	
	/**
	 * 비지니스 정보의 수행 완료 여부 갱신
	 */
	@Override
	public int modifyDeferredWorkEnd(IDeferredWorkInfo deferredWorkInfo) {
		return deferredDBWorkProcessor.modifyDeferredWorkEnd(deferredWorkInfo);
	}
	
	/**
	 * 비지니스 정보 재처리 수정
	 */
	@Override
	public int modifyDeferredWork(
			IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo, Connection lockConn) {
		return deferredDBWorkProcessor.modifyDeferredWork(deferredMainInfo,deferredWorkInfo, lockConn);
	}
	
	/**
	 * 비지니스 작업 현황 정보 수정
	 */
	@Override
	public int modifyDeferredWorkStatus(
			IDeferredMainInfo deferredMainInfo, IDeferredWorkStatusInfo deferredWorkStatusInfo) {
		return deferredDBWorkProcessor.modifyDeferredWorkStatus(deferredMainInfo, deferredWorkStatusInfo);
	}
	
	/**
	 * 실행정보의 이력 정보 등록
	 */
	@Override
	public int putDeferredExecHist(
			IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo) {
		return deferredDBHistProcessor.putDeferredExecHist(deferredMainInfo, deferredExecInfo);
	}

	/**
	 * Deletion is handled by the exec processor, not the history processor, even though history
	 * rows are written separately above.
	 */
	@Override
	public int deleteDeferredExec(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo)
	{
		return deferredDBExecProcessor.deleteDeferredExec(deferredMainInfo, deferredExecInfo);
	}

	/**
	 * Initialization is done entirely by the main processor; the returned count is its result.
	 */
	@Override
	public int initializeDeferred() {
		return deferredDBMainProcessor.initializeDeferred();
	}

	@Override
	public int modifyDeferredMainStatusRunErrComplete(IDeferredMainInfo deferredMainInfo) {
		return deferredDBMainProcessor.modifyDeferredMainStatusRunErrComplete(deferredMainInfo);
	}

	/**
	 * Updates the current processing sequence on the caller's lock connection.
	 */
	@Override
	public int modifyDeferredExecCurrProcSeq(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo,
			Connection lockConn) {
		return deferredDBExecProcessor.modifyDeferredExecCurrProcSeq(deferredMainInfo, deferredExecInfo, lockConn);
	}

	@Override
	public int getDeferredExecInfoCount(IDeferredMainInfo deferredMainInfo) {
		return deferredDBExecProcessor.getDeferredExecInfoCount(deferredMainInfo);
	}
	
	/**
	 * The maximum-error decision lives in the error-log delegate; this class only relays the
	 * boolean.
	 */
	@Override
	public boolean isDeferredErrorLogMaxErrCnt(IDeferredMainInfo deferredMainInfo,IDeferredExecInfo deferredExecInfo) {
		return deferredDBErrLogProcessor.isDeferredErrorLogMaxErrCnt(deferredMainInfo,deferredExecInfo);
	}

	/**
	 * Existence check for a work status row; together with putDeferredWorkStatus and
	 * modifyDeferredWorkStatus it lets a caller choose between insert and update.
	 */
	@Override
	public boolean getDeferredWorkStatusExist(
			IDeferredMainInfo deferredMainInfo, IDeferredWorkStatusInfo deferredWorkStatusInfo) {
		return deferredDBWorkProcessor.getDeferredWorkStatusExist(deferredMainInfo, deferredWorkStatusInfo);
	}

	@Override
	public int putDeferredWorkStatus(
			IDeferredMainInfo deferredMainInfo, IDeferredWorkStatusInfo deferredWorkStatusInfo) {
		return deferredDBWorkProcessor.putDeferredWorkStatus(deferredMainInfo, deferredWorkStatusInfo);
	}

	/**
	 * The isUtilCall flag on this and the other input methods is forwarded untouched; its effect
	 * is decided by the input processor.
	 */
	@Override
	public int addDeferredInputInfo(IDeferredInputInfo deferredInputInfo, boolean isUtilCall) {
		return deferredInputProcessor.addDeferredInputInfo(deferredInputInfo, isUtilCall);
	}

	/**
	 * The single-row and all-rows variants share the same arguments and differ only in the return
	 * shape decided by the delegate.
	 */
	@Override
	public DeferredInputInfo getDeferredInputInfoOne(
			IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, long procSeq) {
		return deferredInputProcessor.getDeferredInputInfoOne(deferredMainInfo, deferredExecInfo, procSeq);
	}

	@Override
	public List<DeferredInputInfo> getDeferredInputInfoAll(
			IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, long procSeq) {
		return deferredInputProcessor.getDeferredInputInfoAll(deferredMainInfo, deferredExecInfo, procSeq);
	}

	/**
	 * The boolean isOne together with the start and end sequences select the rows, all interpreted
	 * by the input processor.
	 */
	@Override
	public List<DeferredInputInfo> getDeferredInputInfo(
			boolean isOne, String deferredId, String bizDt, long procSeq, long startSeq, long endSeq) {
		return deferredInputProcessor.getDeferredInputInfo(isOne,deferredId,bizDt,procSeq,startSeq,endSeq);
	}

	@Override
	public DeferredInputInfo getDeferredInputInfo(DeferredExecIO deferredExecIO, long logSeq) {
		return deferredInputProcessor.getDeferredInputInfo(deferredExecIO, logSeq);
	}

	@Override
	public int modifyDeferredInputProcCd(String deferredId, long logSeq, String bizDt, String deferredProcCd,
			boolean isUtilCall) {
		return deferredInputProcessor.modifyDeferredInputProcCd(deferredId, logSeq, bizDt, deferredProcCd, isUtilCall);
	}

	/**
	 * Range form of modifyDeferredInputProcCd, covering sequences startSeq to endSeq.
	 */
	@Override
	public int modifyDeferredInputProcCdAll(String deferredId, long startSeq, long endSeq, String bizDt,
			String deferredProcCd, boolean isUtilCall)
	{
		return deferredInputProcessor.modifyDeferredInputProcCdAll(deferredId, startSeq, endSeq, bizDt, deferredProcCd, isUtilCall);
	}

	/**
	 * The completion and error markers each update one input row identified by service id, log
	 * sequence and business date.
	 */
	@Override
	public int modityDeferredInputProcCmpl(String deferredId, long logSeq, String bizDt, boolean isUtilCall) {
		return deferredInputProcessor.modityDeferredInputProcCmpl(deferredId, logSeq, bizDt, isUtilCall);
	}

	@Override
	public int modityDeferredInputProcError(String deferredId, long logSeq, String bizDt, boolean isUtilCall) {
		return deferredInputProcessor.modityDeferredInputProcError(deferredId, logSeq, bizDt, isUtilCall);
	}

	@Override
	public IDeferredExecInfo getDeferredErrorExecInfo(IDeferredMainInfo deferredMainInfo) {
		return deferredDBExecProcessor.getDeferredErrorExecInfo(deferredMainInfo);
	}

	/**
	 * The interruption count comes from the status processor, not the exec processor.
	 */
	@Override
	public int getUnexpectedInterruption(IDeferredMainInfo deferredMainInfo)
	{
		return deferredDBStatusProcessor.getUnexpectedInterruption(deferredMainInfo);
	}

	/**
	 * The main processor updates the main status codes of the other nodes.
	 */
	@Override
	public int modifyDeferredAllOtherNodeMainStatusCd(IDeferredMainInfo deferredMainInfo)
	{
		return deferredDBMainProcessor.modifyDeferredAllOtherNodeMainStatusCd(deferredMainInfo);
	}

	@Override
	public IDeferredStatusInfo getDeferredErrorStatusInfo(IDeferredMainInfo deferredMainInfo)
	{
		return deferredDBStatusProcessor.getDeferredErrorStatusInfo(deferredMainInfo);
	}

	/**
	 * Returns whatever the status processor gives when the stop condition is checked.
	 */
	@Override
	public IDeferredStatusInfo getDeferredStatusInfoIfSatisfiedStopCondtion(IDeferredMainInfo deferredMainInfo)
	{
		return deferredDBStatusProcessor.getDeferredStatusInfoIfSatisfiedStopCondtion(deferredMainInfo);
	}
}
