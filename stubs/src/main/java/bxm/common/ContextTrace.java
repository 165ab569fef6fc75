// Stand-in for the host framework's ContextTrace: the service trace context of the current thread.
package bxm.common;

import bxm.container.ServiceTraceContextImpl;

public class ContextTrace {
	private static final ThreadLocal<ServiceTraceContextImpl> LOCAL = new ThreadLocal<>();

	public static void setLocalContext(ServiceTraceContextImpl context) {
		LOCAL.set(context);
	}

	public static ServiceTraceContextImpl getLocalContext() {
		return LOCAL.get();
	}

	public static void removeLocalContext() {
		LOCAL.remove();
	}
}
