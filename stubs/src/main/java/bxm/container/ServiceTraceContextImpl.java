// Stand-in for the host framework's ServiceTraceContextImpl: the trace values of one service run.
package bxm.container;

import bxm.common.ServiceStatus;
import bxm.common.logging.ApplicationLogLevel;
import bxm.instance.message.MessageSource;
import bxm.request.ContextHeader;

public class ServiceTraceContextImpl {
	private final String guid, serviceName, operationName, userId, instanceName, containerName, systemMode;
	private final ApplicationLogLevel logLevel;
	private final long startTime, endTime, elapsedTime;
	private String remoteAddr, nodeName;
	private ServiceStatus currentStatus;
	private long operationStartedTime;
	private ContextHeader contextHeader;
	private MessageSource messageSource;

	public ServiceTraceContextImpl(String guid, String applicationName, String serviceName, String operationName, ApplicationLogLevel logLevel, String userId, String remoteAddr,
			ServiceStatus currentStatus, long startTime, long endTime, long elapsedTime, String instanceName, String containerName, String nodeName, String systemMode) {
		this.guid = guid;
		this.serviceName = serviceName;
		this.operationName = operationName;
		this.logLevel = logLevel;
		this.userId = userId;
		this.remoteAddr = remoteAddr;
		this.currentStatus = currentStatus;
		this.startTime = startTime;
		this.endTime = endTime;
		this.elapsedTime = elapsedTime;
		this.instanceName = instanceName;
		this.containerName = containerName;
		this.nodeName = nodeName;
		this.systemMode = systemMode;
	}

	public String getGuid() {
		return guid;
	}

	public ServiceStatus getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(ServiceStatus currentStatus) {
		this.currentStatus = currentStatus;
	}

	public ContextHeader getContextHeader() {
		return contextHeader;
	}

	public void setContextHeader(ContextHeader contextHeader) {
		this.contextHeader = contextHeader;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public void setOperationStartedTime(long operationStartedTime) {
		this.operationStartedTime = operationStartedTime;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}
}
