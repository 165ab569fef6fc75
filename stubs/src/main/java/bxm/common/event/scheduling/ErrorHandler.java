// Stand-in for the host framework's ErrorHandler: receives what a scheduled task throws.
package bxm.common.event.scheduling;

public interface ErrorHandler {
	void handleError(Throwable th);
}
