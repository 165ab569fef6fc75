// Stand-in for the host framework's Predictable: an OMM object that knows its message length.
package bxm.omm.predict;

public interface Predictable {
	long predictMessageLength();
}
