package bxm.deferred.processor;

import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredRun;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredProcessor.java
 * 2. FileName	: DefaultDeferredProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 연기업무 실행 슬롯을 잡고 연기업무 태스크를 수행하는 기본 프로세서
 * </PRE>
 */
public class DefaultDeferredProcessor extends DeferredProcessor {

	private static Logger logger = LoggerFactory.getLogger(DefaultDeferredProcessor.class);

	/**
	 * 사용 가능한 연기업무이고 실행 슬롯이 남아 있을 때 수행
	 */
	@Override
	public boolean isExecuteDeferredProcessor(IDeferredMainInfo deferredMainInfo) {
		try {
			IDeferredPreManager deferredPreManager = DeferredContainer.getDeferredPreManager();
			return deferredPreManager.validateDeferredMain(deferredMainInfo) && !deferredPreManager.isRunning(deferredMainInfo);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 실행 슬롯을 잡고 태스크 수행 후 슬롯 반환
	 */
	@Override
	public void doExecuteDeferredProcessor(String deferredId, IDeferredMainInfo deferredMainInfo) {
		String mainKey = deferredId + "-" + deferredMainInfo.getDomainId();
		int procNum = DeferredRun.addExecutor(mainKey, deferredMainInfo.getParllExecCnt());
		try {
			DeferredContainer.getDeferredProcessorTask().executeDeferredProcessorTask(deferredId, deferredMainInfo, procNum);
		} catch (Throwable th) {
			logger.error(th.getMessage(), th);
		} finally {
			DeferredRun.removeExecutor(mainKey, procNum);
		}
	}
}
