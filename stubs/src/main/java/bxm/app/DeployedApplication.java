// Stand-in for the host framework's DeployedApplication: an application of the container with its beans by name.
package bxm.app;

import bxm.common.logging.ApplicationLogLevel;
import bxm.container.ApplicationContainer;

import java.util.Map;

public class DeployedApplication implements Application {
	private final String applicationName;
	private final ApplicationContainer container;
	private final Map<String, Object> beans;

	public DeployedApplication(String applicationName, ApplicationContainer container, Map<String, Object> beans) {
		this.applicationName = applicationName;
		this.container = container;
		this.beans = beans;
	}

	@Override
	public String getApplicationName() {
		return applicationName;
	}

	@Override
	public ApplicationLogLevel getLogLevel() {
		return null;
	}

	public ApplicationContainer getContainer() {
		return container;
	}

	public Object getBean(String name) {
		return beans.get(name);
	}
}
