/*
 * Runs the work for one executor slot of a deferred job. Before the main step, it rolls the
 * business date if needed, copies the loaded work row into the caller's work info and marks the
 * job proceeding. The main step repeatedly takes the next exec range from the AP table processor
 * and runs the service on it. It stops when no range remains, a stop condition appears, or an
 * error stops the job. Afterwards it logs progress, records status history, returns the status to
 * waiting and applies the execution interval. The main step passes the count of ranges run to the
 * after step through a ThreadLocal, so both must run on the same thread in that order.
 */
package bxm.deferred.processor;

import bxm.deferred.container.DeferredContainer;
import bxm.deferred.container.DeferredServiceExecutor;
import bxm.deferred.context.DeferredShutdownMode;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredUtils;

import java.util.Map;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredProcessorTask.java
 * 2. FileName	: DefaultDeferredProcessorTask.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 다음 처리 범위를 차례로 잡아 연기서비스를 실행하는 기본 태스크
 * </PRE>
 */
public class DefaultDeferredProcessorTask extends DeferredProcessorTask {

	/**
	 * 한 번의 수행에서 실행한 범위 건수 (태스크는 쓰레드 간에 공유됨)
	 */
	private static final ThreadLocal<Integer> execCount = new ThreadLocal<Integer>();

	/**
	 * A procNum of zero or less, or an active shutdown, means the task does not run.
	 */
	@Override
	public boolean isExecutingDeferredProcessorTask(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo,
			IDeferredWorkInfo deferredWorkInfo, int procNum) {
		return procNum > 0 && !DeferredShutdownMode.isShutdown;
	}

	/**
	 * 업무일자 변경 확인 후 작업정보를 적재하고 진행중으로 변경
	 */
	@Override
	public void beforeExecuteDeferredProcessorTask(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo,
			IDeferredWorkInfo deferredWorkInfo, int procNum) {
		// The loaded fields are copied into the caller's object rather than replacing it, because
		// reassigning the parameter would not reach the caller.
		IDeferredWorkInfo loadedWorkInfo = getPreManager().checkChangeOfBizDt(deferredMainInfo);
		deferredWorkInfo.setDeferredId(loadedWorkInfo.getDeferredId());
		deferredWorkInfo.setBizDt(loadedWorkInfo.getBizDt());
		deferredWorkInfo.setNodeNo(loadedWorkInfo.getNodeNo());
		deferredWorkInfo.setStartSeq(loadedWorkInfo.getStartSeq());
		deferredWorkInfo.setEndSeq(loadedWorkInfo.getEndSeq());
		deferredWorkInfo.setEndYn(loadedWorkInfo.isEndYn());
		deferredWorkInfo.setModifyDttm(loadedWorkInfo.getModifyDttm());
		DeferredUtils.updateMainStatus(DeferredConstants.MAIN_STATUS_PROCEEDING, deferredMainInfo);
	}

	/**
	 * 처리 범위가 없거나 중지 조건이 될 때까지 범위별로 연기서비스 실행
	 */
	@Override
	public boolean doExecuteDeferredProcessorTask(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo,
			IDeferredWorkInfo deferredWorkInfo, int procNum) {
		IDeferredPreManager deferredPreManager = getPreManager();
		IDeferredDBProcessor deferredDBProcessor = DeferredContainer.getDeferredDBProcessor();
		// depth counts the ranges executed. The stop condition is checked before each range, so a
		// stop or pause set during a run takes effect before the next range.
		int depth = 0;
		for (; !deferredPreManager.isInnerLoopTerminatedCondition(deferredMainInfo, depth); depth++) {
			IDeferredExecInfo execInfo = DeferredContainer.getDeferredApTableProcessor().getApTableProcess(deferredMainInfo, deferredWorkInfo, procNum);
			// No range is left. The end decision is recorded and the loop ends normally.
			if (execInfo == null) {
				DeferredUtils.decideApEndYn(deferredMainInfo, deferredWorkInfo);
				break;
			}
			// When errStopYn is not set, a failed range is recorded and the loop moves on to the
			// next range.
			boolean isErrorStop = false;
			try {
				DeferredServiceExecutor.execute(deferredMainInfo, execInfo, procNum);
				execInfo.setDeferredStatusCd(DeferredConstants.EXEC_STATUS_COMPLETE);
			} catch (Exception e) {
				Map<String, String> errorMessage = DeferredUtils.getErrorMessage(e);
				execInfo.setDeferredStatusCd(DeferredConstants.EXEC_STATUS_ERROR);
				execInfo.setErrCd(errorMessage.get(DeferredUtils.KEY_ERR_CODE));
				execInfo.setErrMsgCtt(errorMessage.get(DeferredUtils.KEY_ERR_MESSAGE));
				isErrorStop = deferredMainInfo.isErrStopYn();
				if (isErrorStop)
					DeferredUtils.updateMainStatus(DeferredConstants.MAIN_STATUS_ERROR_STOP, deferredMainInfo);
			}
			// Status and history are written for both success and error, before deciding whether
			// to stop.
			deferredDBProcessor.modifyDeferredExecStatus(deferredMainInfo, execInfo);
			deferredDBProcessor.putDeferredExecHist(deferredMainInfo, execInfo);
			if (isErrorStop)
				return false;
		}
		// For example, three ranges followed by an empty fetch leave depth at 3, because the break
		// comes before the increment.
		execCount.set(depth);
		return true;
	}

	/**
	 * 진행 기록, 상태 이력 저장 후 대기로 변경하고 실행 간격만큼 대기
	 */
	@Override
	public void afterExecuteDeferredProcessorTask(IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo,
			IDeferredWorkInfo deferredWorkInfo, int procNum) {
		getPreManager().updateProgress(deferredMainInfo);
		DeferredUtils.putDeferredStatusHistoryIfPossible(execCount.get(), deferredMainInfo, procNum);
		DeferredUtils.updateMainStatusIfPossible(DeferredConstants.MAIN_STATUS_PROCEEDING, DeferredConstants.MAIN_STATUS_WAITING, deferredMainInfo);
		DeferredUtils.applyProcessorExecutionInterval(deferredMainInfo);
	}

	/**
	 * Wraps the checked reflection exception in IllegalStateException, so the task methods need
	 * not declare it.
	 */
	private static IDeferredPreManager getPreManager() {
		try {
			return DeferredContainer.getDeferredPreManager();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
