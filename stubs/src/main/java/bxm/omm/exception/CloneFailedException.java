// Stand-in for the host framework's CloneFailedException: an OMM object could not be cloned.
package bxm.omm.exception;

public class CloneFailedException extends RuntimeException {
	public CloneFailedException(Throwable cause) {
		super(cause);
	}
}
