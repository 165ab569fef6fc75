// Stand-in for the host framework's ApplicationContainerLoader: builds containers from a properties resource and keeps them by name.
package bxm.container;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;

public class ApplicationContainerLoader {
	private static final Map<String, ApplicationContainer> REGISTRY = new ConcurrentHashMap<>();

	public ApplicationContainerLoader() {
	}

	public ApplicationContainerLoader(String deployHomeDir) {
	}

	public ApplicationContainer lookupApplicationContainer(ServletContext servletContext, URL resource) throws Exception {
		Properties config = new Properties();
		try (InputStream in = resource.openStream()) {
			config.load(in);
		}
		String name = config.getProperty("container.name");
		synchronized (REGISTRY) {
			ApplicationContainer container = REGISTRY.get(name);
			if (container == null) {
				REGISTRY.put(name, container = new ApplicationContainer(config));
			}
			return container;
		}
	}

	public ApplicationContainer lookupApplicationContainer(String name) {
		return REGISTRY.get(name);
	}

	public void releaseApplicationContainer(String name) {
		REGISTRY.remove(name);
	}

	static ApplicationContainer anyApplicationContainer() {
		return REGISTRY.values().stream().findFirst().orElseThrow(() -> new IllegalStateException("No application container is registered."));
	}
}
