/*
 * Default hooks around loading the business date. The pre and post hooks log the main's ID and
 * business date at debug level, and the error hook logs the failure with its cause. None of the
 * three changes the main, the header or the trace context.
 */
package bxm.deferred.utils;

import bxm.container.ServiceTraceContextImpl;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.request.ContextHeader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredBizDtPrePostProcessor.java
 * 2. FileName	: DefaultDeferredBizDtPrePostProcessor.java
 * 3. Package	: bxm.deferred.utils
 * 4. Comment	: 업무일자 획득 전후 처리 기본 구현 (로그만 남김)
 * </PRE>
 */
public class DefaultDeferredBizDtPrePostProcessor implements IDeferredBizDtPrePostProcessor {

	private static Logger logger = LoggerFactory.getLogger(DefaultDeferredBizDtPrePostProcessor.class);

	@Override
	public void bizDtPreProcessor(ContextHeader contextHeader, ServiceTraceContextImpl serviceTraceContext, IDeferredMainInfo mainInfo) {
		logger.debug("Deferred [{}] bizDt pre process. bizDt : [{}]", mainInfo.getDeferredId(), mainInfo.getBizDt());
	}

	@Override
	public void errorBizDtPostProcessor(ContextHeader contextHeader, ServiceTraceContextImpl serviceTraceContext, IDeferredMainInfo mainInfo,
			Exception cause) {
		// The cause is passed as the last argument with no placeholder, so the logger records it
		// as the throwable with its stack trace.
		logger.error("Deferred [" + mainInfo.getDeferredId() + "] bizDt load error.", cause);
	}

	@Override
	public void bizDtPostProcessor(ContextHeader contextHeader, ServiceTraceContextImpl serviceTraceContext, IDeferredMainInfo mainInfo) {
		logger.debug("Deferred [{}] bizDt post process. bizDt : [{}]", mainInfo.getDeferredId(), mainInfo.getBizDt());
	}
}
