/*
 * Runs error processing in a fixed three-phase order: executeDeferredErrorProcessor logs, calls
 * the subclass's before, do and after hooks in that order, then logs again. Subclasses supply only
 * the three hooks; the sequence stays here.
 */
package bxm.deferred.processor.error;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * 1. ClassName	: DeferredErrorProcessor.java
 * 2. FileName	: DeferredErrorProcessor.java
 * 3. Package	: bxm.deferred.processor.error
 * 4. Comment	: 연기 파일럿 시스템으로 수행되는 오류 업무에 대한 기능 구현 추상 클래스
 * </PRE>
 */
public abstract class DeferredErrorProcessor {
	
	private static Logger logger = LoggerFactory.getLogger(DeferredErrorProcessor.class);
	
	/**
	 * <PRE>
	 * 1. MethodName	: executeDeferredErrorProcessor
	 * 2. ClassName		: DeferredErrorProcessor
	 * 3. Commnet		: 오류 시작 다건 전문을 처리할 핵심 메서드
	 * </PRE>
	 *   @return void
	 */
	public void executeDeferredErrorProcessor() {
		logger.info("### DeferredErrorProcessor start... ###");
		// No try/finally surrounds the hooks, so an exception from the before or do step skips the
		// later steps and the end log and propagates to the caller.
		beforeExecuteDeferredErrorProcessor();
		
		doExecuteDeferredErrorProcessor();
		
		afterExecuteDeferredErrorProcessor();
	
		logger.info("### DeferredErrorProcessor end... ###");
	}
	
	/**
	 * <PRE>
	 * 1. MethodName	: beforeExecuteDeferredErrorProcessor
	 * 2. ClassName		: DeferredErrorProcessor
	 * 3. Commnet		: 오류 다건 전문 처리 전에 필요한 처리를 정의하는 추상 메서드
	 * </PRE>
	 *   @return void
	 */
	public abstract void beforeExecuteDeferredErrorProcessor();

	/**
	 * <PRE>
	 * 1. MethodName	: doExecuteDeferredErrorProcessor
	 * 2. ClassName		: DeferredErrorProcessor
	 * 3. Commnet		: 오류담당프로세서를 실행하는 부분
	 * </PRE>
	 *   @return void
	 */
	public abstract void doExecuteDeferredErrorProcessor();
	
	/**
	 * <PRE>
	 * 1. MethodName	: afterExecuteDeferredErrorProcessor
	 * 2. ClassName		: DeferredErrorProcessor
	 * 3. Commnet		: 오류 다건 전문 처리 후에 필요한 처리를 정의하는 추상 메서드
	 * </PRE>
	 *   @return void
	 */
	public abstract void afterExecuteDeferredErrorProcessor();

}
