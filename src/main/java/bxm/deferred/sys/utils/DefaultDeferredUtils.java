/*
 * Default IDeferredUtils. It takes the business date from the system date or from a DeferredBizDt
 * bean in a configured application, and ends a work when the business date has moved on. It
 * changes a main's status through the DB processor, and one variant does so only while the stored
 * status still matches. Status history is written only after an update reported rows, and the
 * execution interval is a plain sleep.
 */
package bxm.deferred.sys.utils;

import bxm.app.Application;
import bxm.container.ApplicationContextTrace;
import bxm.container.LApplicationContext;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.deferred.utils.DeferredBizDt;
import bxm.instance.ApplicationNotFoundException;
import bxm.request.ContextHeader;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredUtils.java
 * 2. FileName	: DefaultDeferredUtils.java
 * 3. Package	: bxm.deferred.sys.utils
 * 4. Comment	: 업무일자, 종료 판단, GUID, 상태 변경을 처리하는 DeferredUtils 기본 구현
 * </PRE>
 */
public class DefaultDeferredUtils implements IDeferredUtils {

	/**
	 * deferred.bizdt.bean 설정 시 해당 응용의 빈에서, 아니면 시스템 일자로 업무일자 획득
	 */
	@Override
	public String loadBizDt() {
		// With no bean configured, the system date is the business date.
		if (!DeferredUtils.isBizDtBean)
			return DeferredUtils.getCurrentSystemDate();
		// Saves the thread's current application so that it can be restored after the lookup in
		// the configured application.
		Application currentApplication = ApplicationContextTrace.getCurrentApplication();
		try {
			// Makes the configured application current on the thread while its bean is looked up
			// and called.
			ApplicationContextTrace.setCurrentApplication(DeferredContainer.lookupDeployedApplication(DeferredUtils.bizDtBeanAppId, false));
			return ((DeferredBizDt) LApplicationContext.getBean(DeferredUtils.bizDtBeanNm)).loadBizDt();
		} catch (ApplicationNotFoundException e) {
			// A missing application reaches the caller as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		} finally {
			// Restores the caller's application on every path, the exception path included.
			ApplicationContextTrace.setCurrentApplication(currentApplication);
		}
	}

	@Override
	public boolean isApEndYn(IDeferredMainInfo deferredMainInfo) {
		return DeferredContainer.getDeferredDBProcessor().isCompletedDeferredWork(deferredMainInfo);
	}

	@Override
	public String getGuid(ContextHeader header) {
		return DeferredGuidGenerator.generateInitialGuid();
	}

	/**
	 * 업무일자가 바뀌었으면 작업정보를 종료로 변경
	 */
	@Override
	public void decideApEndYn(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo) {
		// Compares the main's current business date with the work's date. For example, 20260102
		// against 20260101 marks the work ended and saves it, while equal dates leave it open.
		if (!DeferredUtils.getBizDt(deferredMainInfo).equals(deferredWorkInfo.getBizDt())) {
			deferredWorkInfo.setEndYn(true);
			DeferredContainer.getDeferredDBProcessor().modifyDeferredWorkEnd(deferredWorkInfo);
		}
	}

	@Override
	public int updateMainStatus(String destStatus, IDeferredMainInfo deferredMainInfo) {
		deferredMainInfo.setDeferredStatusCd(destStatus);
		return DeferredContainer.getDeferredDBProcessor().modifyDeferredMainExecStatus(deferredMainInfo);
	}

	/**
	 * DB의 현재 상태가 sourceStatus일 때만 상태 변경 (그 사이 들어온 중지 요청 유지)
	 */
	@Override
	public int updateMainStatusIfPossible(String sourceStatus, String destStatus, IDeferredMainInfo deferredMainInfo) {
		// Reads the status from the DB rather than the in-memory copy, so a stop written in the
		// meantime makes it differ and blocks the change. The read and the update are separate
		// statements.
		String currentStatus = DeferredContainer.getDeferredDBProcessor().getDeferredMainInfo(deferredMainInfo.getDeferredId(), deferredMainInfo.getDomainId()).getDeferredStatusCd();
		// Returns 0 when the stored status differs; putDeferredStatusHistoryIfPossible then writes
		// no history.
		return sourceStatus.equals(currentStatus) ? updateMainStatus(destStatus, deferredMainInfo) : 0;
	}

	@Override
	public int putDeferredStatusHistoryIfPossible(int result, IDeferredMainInfo deferredMainInfo, int procNum) {
		// Writes history only for a positive update count, so a 0 from updateMainStatusIfPossible
		// leaves no history row.
		return result > 0 ? DeferredContainer.getDeferredDBProcessor().putDeferredStatusHistory(deferredMainInfo, procNum) : 0;
	}

	@Override
	public void applyProcessorExecutionInterval(IDeferredMainInfo deferredMainInfo) {
		if (deferredMainInfo.getExecIntervalSec() > 0) {
			try {
				// Multiplying by 1000L does the arithmetic in long, so 5 seconds becomes 5000 ms
				// and a large interval cannot overflow int. An interrupt only ends the pause
				// early.
				Thread.sleep(deferredMainInfo.getExecIntervalSec() * 1000L);
			} catch (InterruptedException e) {
			}
		}
	}
}
