// Stand-in for the host framework's FrameworkInstance: what the deferred run reads from the running instance.
package bxm.instance;

import bxm.instance.message.MessageSource;

public interface FrameworkInstance {
	InstanceContext getInstanceContext();

	String getName();

	String getContainerName();

	String getSystemMode();

	MessageSource getMessageSource();

	interface InstanceContext {
		RequestType getRequestType();
	}

	interface RequestType {
		String getHeaderClassName();
	}
}
