// Stand-in for the host framework's ApplicationLogLevel: the log level of an application.
package bxm.common.logging;

public enum ApplicationLogLevel {
	TRACE, DEBUG, INFO, WARN, ERROR
}
