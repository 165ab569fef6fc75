// Stand-in for the host framework's ApplicationException: a business error with a message code.
package bxm.app;

import bxm.instance.NestedRuntimeException;

public class ApplicationException extends NestedRuntimeException {
	private final String messageCode;

	public ApplicationException(String messageCode, String message) {
		super(message);
		this.messageCode = messageCode;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public ResolvedMessage getResolvedMessage() {
		return this::getMessage;
	}

	public interface ResolvedMessage {
		String getBasicMessage();
	}
}
