// Stand-in for the host framework's ResourceTimedOutException: waiting for queue room timed out.
package bxm.common.util.concurrent;

import bxm.instance.NestedCheckedException;

public class ResourceTimedOutException extends NestedCheckedException {
	public ResourceTimedOutException(String message) {
		super(message);
	}
}
