// Stand-in for the host framework's Trigger: tells how long to wait between runs of a task.
package bxm.common.event.scheduling;

public interface Trigger {
	long getPeriod();
}
