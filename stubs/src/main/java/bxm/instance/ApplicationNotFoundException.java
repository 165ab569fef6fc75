// Stand-in for the host framework's ApplicationNotFoundException: the container has no application by that id.
package bxm.instance;

public class ApplicationNotFoundException extends NestedCheckedException {
	public ApplicationNotFoundException(String message) {
		super(message);
	}
}
