// Stand-in for the host framework's ServiceStatus: the stage a traced service is in.
package bxm.common;

public enum ServiceStatus {
	STARTED, RUNNING
}
