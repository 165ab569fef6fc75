// Stand-in for the host framework's Propagation: named like Spring's propagation behaviours.
package bxm.transaction;

public enum Propagation {
	REQUIRES_NEW
}
