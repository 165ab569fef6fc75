package bxm.deferred;

import bxm.app.Application;
import bxm.container.ServiceTraceContextImpl;
import bxm.instance.FrameworkInstance;

/**
 * <PRE>
 * 1. ClassName	: DeferredRun.java
 * 2. FileName	: DeferredRun.java
 * 3. Package	: bxm.deferred
 * 4. Comment	: 연기 수행 전/후 쓰레드 준비 및 정리 인터페이스
 * </PRE>
 */
public interface DeferredRun {

	public ServiceTraceContextImpl preDeferredRun(FrameworkInstance frameworkInstance, Application application, ServiceTraceContextImpl serviceTraceContext, String deferredServiceName, String deferredOperationName)
			throws Exception;

	public void postDeferredRun();
}
