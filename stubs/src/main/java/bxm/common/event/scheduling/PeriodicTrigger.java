// Stand-in for the host framework's PeriodicTrigger: a fixed period in milliseconds.
package bxm.common.event.scheduling;

public class PeriodicTrigger implements Trigger {
	private final long period;

	public PeriodicTrigger(long period) {
		this.period = period;
	}

	@Override
	public long getPeriod() {
		return period;
	}
}
