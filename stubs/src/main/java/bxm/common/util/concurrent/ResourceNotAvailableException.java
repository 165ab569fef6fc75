// Stand-in for the host framework's ResourceNotAvailableException: no worker or queue room is free now.
package bxm.common.util.concurrent;

import bxm.instance.NestedCheckedException;

public class ResourceNotAvailableException extends NestedCheckedException {
	public ResourceNotAvailableException(String message) {
		super(message);
	}
}
