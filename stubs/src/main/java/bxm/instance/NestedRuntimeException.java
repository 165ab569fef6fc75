// Stand-in for the host framework's NestedRuntimeException: an unchecked exception with an optional cause.
package bxm.instance;

public class NestedRuntimeException extends RuntimeException {
	public NestedRuntimeException(String message) {
		super(message);
	}

	public NestedRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
