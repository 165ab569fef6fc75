package bxm.deferred.processor;

import bxm.common.util.concurrent.ResourceTimedOutException;
import bxm.common.util.task.AsyncTaskExecutor;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.task.DeferredAsyncTaskExecutorFactory;
import bxm.instance.NestedCheckedException;
import bxm.instance.NestedRuntimeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 지연서비스 후처리 쓰레드 실행 구현
 * @brief 지연서비스 후처리 쓰레드 실행 구현
 */
public abstract class DeferredProcessor {
	private static Logger logger = LoggerFactory.getLogger(DeferredProcessor.class);

	/**
	 * 후처리 실행
	 * @param deferredMainInfo (IDeferredMainInfo)- 지연서비스 기본 정보
	 * @throws NestedCheckedException (NestedCheckedException)- checked 예외
	 * @throws ResourceTimedOutException (ResourceTimedOutException)- 비동기 처리 오류 타임아웃
	 */
	public void executeDeferredProcessor(final IDeferredMainInfo deferredMainInfo) throws NestedCheckedException,ResourceTimedOutException {
		final String deferredId = deferredMainInfo.getDeferredId();
		logger.debug("DeferredProcessor start. [{}]",deferredId);

		// When the subclass declines, nothing is submitted and the end log is not written.
		if(!isExecuteDeferredProcessor(deferredMainInfo))
			return;
		
		AsyncTaskExecutor executor = DeferredAsyncTaskExecutorFactory.getAsyncTaskExecutor();
		try {
			// Submitted with a zero timeout argument; doExecuteDeferredProcessor runs on the
			// executor's thread, not the caller's.
			executor.execute(new Runnable() {
									@Override
									public void run() {
										doExecuteDeferredProcessor(deferredId, deferredMainInfo);		//DEFERRED HANDLER PROCESSING
									}
								}, 0L);
		}
		catch(NestedRuntimeException e) {
			logger.error(e.getMessage(),e);
			// A wrapped NestedCheckedException is unwrapped and rethrown so callers see the
			// declared checked type; any other wrapped cause is rethrown unchanged.
			if(e.getCause()!=null && e.getCause() instanceof NestedCheckedException) {
				throw (NestedCheckedException)e.getCause();
			}
			else
				throw e;
		}
		// Logged once the task is submitted, which may be before it finishes.
		logger.debug("DeferredProcessor End. [{}]",deferredId);
	}
	
	/**
	 * 후처리 수행여부 판단
	 * @param deferredMainInfo (IDeferredMainInfo)- 지연서비스 기본 정보
	 * @return boolean- (boolean)- 후처리 수행여부 
	 */
	public abstract boolean isExecuteDeferredProcessor(IDeferredMainInfo deferredMainInfo);

	/**
	 * 후처리 실행
	 * @param deferredId (String)- 지연서비스 ID
	 * @param deferredMainInfo (IDeferredMainInfo)- 지연서비스 기본 정보
	 */
	public abstract void doExecuteDeferredProcessor(String deferredId,IDeferredMainInfo deferredMainInfo);
}
