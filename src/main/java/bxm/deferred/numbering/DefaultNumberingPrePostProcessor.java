package bxm.deferred.numbering;

import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.request.ContextHeader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * 1. ClassName	: DefaultNumberingPrePostProcessor.java
 * 2. FileName	: DefaultNumberingPrePostProcessor.java
 * 3. Package	: bxm.deferred.numbering
 * 4. Comment	: 테이블 번호채번 기본 전후처리
 * </PRE>
 */
public class DefaultNumberingPrePostProcessor implements INumberingPrePostProcessor {

	private static Logger logger = LoggerFactory.getLogger(DefaultNumberingPrePostProcessor.class);

	/**
	 * <PRE>
	 * 1. MethodName	: numberingPreProcessor
	 * 2. ClassName		: DefaultNumberingPrePostProcessor
	 * 3. Commnet		: 매 실행마다 현재 업무일자를 설정하여 업무일자가 바뀌면 새 일자를 채번함
	 * </PRE>
	 *   @return void
	 */
	@Override
	public void numberingPreProcessor(ContextHeader cHeader, IDeferredMainInfo deferredMainInfo) {
		deferredMainInfo.setBizDt(DeferredUtils.getBizDt(deferredMainInfo));
	}

	@Override
	public void numberingPostProcessor(ContextHeader cHeader, IDeferredMainInfo deferredMainInfo) {
		logger.debug("Numbering end [{}]/[{}]", deferredMainInfo.getDeferredId(), deferredMainInfo.getBizDt());
	}

	@Override
	public void numberingErrorPostProcessor(ContextHeader cHeader, IDeferredMainInfo deferredMainInfo, Exception exception) {
		logger.error("Numbering error [{}]", deferredMainInfo.getDeferredId(), exception);
	}
}
