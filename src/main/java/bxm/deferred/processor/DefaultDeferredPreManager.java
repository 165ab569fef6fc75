/*
 * Runs the checks that precede a deferred job's processing. It decides whether the job definition
 * is usable, whether the business date must roll forward, whether another parallel executor may
 * start, and whether the inner processing loop should stop. checkChangeOfBizDt brackets the date
 * calculation with the pre, post and error hooks from DeferredContainer, then makes sure a work
 * row exists for the resulting date. The main info object is changed in place, and executor counts
 * are read from DeferredRun under the key "deferredId-domainId".
 */
package bxm.deferred.processor;

import bxm.common.util.StringUtils;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.context.DeferredShutdownMode;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredRun;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.deferred.utils.IDeferredBizDtPrePostProcessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredPreManager.java
 * 2. FileName	: DefaultDeferredPreManager.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 연기업무 수행 전 유효성, 업무일자 변경, 실행 여부를 확인하는 기본 구현
 * </PRE>
 */
public class DefaultDeferredPreManager implements IDeferredPreManager {

	private static Logger logger = LoggerFactory.getLogger(DefaultDeferredPreManager.class);

	/**
	 * 사용 중이고 서비스 정보가 있으며 중지/일시정지/오류중지 상태가 아닌지 확인
	 */
	@Override
	public boolean validateDeferredMain(IDeferredMainInfo deferredMainInfo) {
		String statusCd = deferredMainInfo.getDeferredStatusCd();
		// All three service fields must have text. A null status code passes, because equals is
		// called on the constants.
		return deferredMainInfo.isUseYn() && StringUtils.hasText(deferredMainInfo.getBxmAppId())
				&& StringUtils.hasText(deferredMainInfo.getSvcNm()) && StringUtils.hasText(deferredMainInfo.getOpNm())
				&& !DeferredConstants.MAIN_STATUS_STOP.equals(statusCd) && !DeferredConstants.MAIN_STATUS_PAUSE.equals(statusCd)
				&& !DeferredConstants.MAIN_STATUS_ERROR_STOP.equals(statusCd);
	}

	/**
	 * 업무일자를 확인하여 당일 작업이 끝났으면 새 업무일자로 변경하고 작업정보 반환
	 */
	@Override
	public IDeferredWorkInfo checkChangeOfBizDt(IDeferredMainInfo deferredMainInfo) {
		IDeferredBizDtPrePostProcessor bizDtPrePostProcessor = DeferredContainer.getBizDtPrePostProcessor();
		// The pre hook runs before the date is computed. The header and application arguments are
		// passed as null.
		bizDtPrePostProcessor.bizDtPreProcessor(null, null, deferredMainInfo);
		// Defaults to the current date, so a failed calculation leaves the date unchanged.
		String newBizDt = deferredMainInfo.getBizDt();
		try {
			newBizDt = DeferredUtils.getBizDt(deferredMainInfo);
			bizDtPrePostProcessor.bizDtPostProcessor(null, null, deferredMainInfo);
		} catch (Exception e) {
			// The exception goes only to the error hook and is not rethrown here, so processing
			// continues with the current date.
			bizDtPrePostProcessor.errorBizDtPostProcessor(null, null, deferredMainInfo, e);
		}
		// The date changes when none is stored yet, or when the computed date differs and the AP
		// end check reports the day finished. For example, with stored date A, computed date B and
		// the AP not ended, the date stays A.
		if (StringUtils.isEmpty(deferredMainInfo.getBizDt())
				|| (!deferredMainInfo.getBizDt().equals(newBizDt) && DeferredUtils.isApEndYn(deferredMainInfo))) {
			deferredMainInfo.setBizDt(newBizDt);
			// Tries the update first. Zero rows updated means no stored row exists yet, so one is
			// inserted instead.
			if (DeferredContainer.getDeferredDBProcessor().modifyDeferredMainBizDate(deferredMainInfo) == 0)
				DeferredContainer.getDeferredDBProcessor().putDeferredMainBizDate(deferredMainInfo);
		}
		// Returns the work row for the possibly new date, inserting it if it is missing.
		return DeferredContainer.getDeferredDBProcessor().loadDeferredWork(deferredMainInfo);
	}

	@Override
	public void updateProgress(IDeferredMainInfo deferredMainInfo) {
		logger.debug("Deferred progress : {}", DeferredContainer.getDeferredDBProcessor().getDeferredWork(deferredMainInfo));
	}

	@Override
	public boolean isValidDeferredWorkInfo(IDeferredWorkInfo deferredWorkInfo) {
		return deferredWorkInfo != null && StringUtils.hasText(deferredWorkInfo.getBizDt());
	}

	/**
	 * 실행 중인 쓰레드 수가 병렬실행 수에 이르렀는지 확인
	 */
	@Override
	public boolean isRunning(IDeferredMainInfo deferredMainInfo) {
		// Uses the same key format as DefaultDeferredProcessor's executor slots. For example, with
		// parllExecCnt 2 and two executors running this returns true, so no new executor starts.
		return DeferredRun.getExecutorCount(deferredMainInfo.getDeferredId() + "-" + deferredMainInfo.getDomainId()) >= deferredMainInfo.getParllExecCnt();
	}

	/**
	 * 종료 중이거나 상태가 중지 조건이면 내부 반복 종료
	 */
	@Override
	public boolean isInnerLoopTerminatedCondition(IDeferredMainInfo deferredMainInfo, int seqDepth) {
		// Short-circuits, so the status query is skipped once shutdown is flagged.
		return DeferredShutdownMode.isShutdown
				|| DeferredContainer.getDeferredDBProcessor().getDeferredStatusInfoIfSatisfiedStopCondtion(deferredMainInfo) != null;
	}
}
