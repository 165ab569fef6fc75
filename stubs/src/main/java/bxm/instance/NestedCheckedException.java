// Stand-in for the host framework's NestedCheckedException: a checked exception with an optional cause.
package bxm.instance;

public class NestedCheckedException extends Exception {
	public NestedCheckedException(String message) {
		super(message);
	}
}
