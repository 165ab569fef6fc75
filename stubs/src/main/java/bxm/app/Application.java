// Stand-in for the host framework's Application: a deployed application as the deferred code sees it.
package bxm.app;

import bxm.common.logging.ApplicationLogLevel;

public interface Application {
	String getApplicationName();

	ApplicationLogLevel getLogLevel();
}
