/*
 * Sets up the calling thread for one deferred service operation. It builds a new
 * ServiceTraceContextImpl with a fresh GUID, a header of the configured class and status STARTED.
 * It then registers that context as the local context, moves it to RUNNING and records the
 * application as current. postDeferredRun does no cleanup.
 */
package bxm.deferred.context;

import bxm.app.Application;
import bxm.common.ContextTrace;
import bxm.common.ServiceStatus;
import bxm.common.logging.ApplicationLogLevel;
import bxm.container.ApplicationContextTrace;
import bxm.container.ServiceTraceContextImpl;
import bxm.deferred.DeferredRun;
import bxm.deferred.sys.utils.DefaultGuidGenerator;
import bxm.instance.FrameworkInstance;
import bxm.request.ContextHeader;

public class BxmDeferredRun implements DeferredRun {
	/**
	 * Null until the first preDeferredRun; later calls reuse the loaded class without reading the
	 * configured name again.
	 */
	private static Class<ContextHeader>	contextHeaderClazz	= null;

	@Override
	public ServiceTraceContextImpl preDeferredRun(FrameworkInstance frameworkInstance, Application application, ServiceTraceContextImpl serviceTraceContext, String deferredServiceName, String deferredOperationName)
			throws Exception {

		ApplicationLogLevel logLevel = application.getLogLevel();

		if (contextHeaderClazz == null) {
			contextHeaderClazz = (Class<ContextHeader>) Thread.currentThread().getContextClassLoader().loadClass(frameworkInstance.getInstanceContext().getRequestType().getHeaderClassName());
		}

		// Reflective creation needs an accessible no-arg constructor; any failure propagates as
		// the method's Exception.
		ContextHeader contextHeader = contextHeaderClazz.newInstance();
		contextHeader.setRemoteAddr("localhost");

		// The serviceTraceContext argument is overwritten, so callers must use the returned
		// context.
		serviceTraceContext = new ServiceTraceContextImpl(DefaultGuidGenerator.generateInitialGuid(), application.getApplicationName(), deferredServiceName, deferredOperationName, logLevel, "deferred",
				contextHeader.getRemoteAddr(), ServiceStatus.STARTED, System.currentTimeMillis(), -1, -1, frameworkInstance.getName(), frameworkInstance.getContainerName(), frameworkInstance.getContainerName(),
				frameworkInstance.getSystemMode());

		serviceTraceContext.setContextHeader(contextHeader);
		serviceTraceContext.setMessageSource(frameworkInstance.getMessageSource());

		ContextTrace.setLocalContext(serviceTraceContext);
		serviceTraceContext.setCurrentStatus(ServiceStatus.RUNNING);

		ApplicationContextTrace.setCurrentApplication(application);
		return serviceTraceContext;
	}

	@Override
	public void postDeferredRun() {
	}
}
